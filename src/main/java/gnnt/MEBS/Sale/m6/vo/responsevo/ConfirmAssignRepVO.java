/*
 * Holds the reply to a 定向申购 order confirmation. The reply carries only a result: a return code,
 * parsed from text to a long on each call, and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 定向申购订单确认返回类
 */
public class ConfirmAssignRepVO extends RepVO {
	private ConfirmAssignResult RESULT;

	/**
	 * @return result
	 */
	public ConfirmAssignResult getResult() {
		return RESULT;
	}

	public class ConfirmAssignResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// RETCODE is parsed to a long on each call rather than stored as a number.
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
