/*
 * Holds the reply to a 提货申请. The reply carries only a result and no record list: a return code,
 * kept as text and parsed to a long, plus a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货申请返回包：只有结果，没有记录列表
 */
public class DeliveryApplyRepVO extends RepVO {
	private DeliveryApplyResult RESULT;

	/**
	 * @return result
	 */
	public DeliveryApplyResult getResult() {
		return RESULT;
	}

	public class DeliveryApplyResult {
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
