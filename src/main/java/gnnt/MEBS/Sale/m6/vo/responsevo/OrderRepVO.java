/*
 * Holds the reply to an order submission. The reply carries only a result: a return code, parsed
 * from text to a long on each call, and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 委托返回包
 */
public class OrderRepVO extends RepVO {
	private OrderResult RESULT;

	/**
	 * @return result
	 */
	public OrderResult getResult() {
		return RESULT;
	}

	public class OrderResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// RETCODE is parsed from text each time this method is called.
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		/**
		 * @return 返回信息
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
