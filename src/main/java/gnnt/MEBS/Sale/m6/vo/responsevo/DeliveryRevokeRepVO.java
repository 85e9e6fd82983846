/*
 * Holds the reply to a 提货申请 cancellation. The reply carries only a return code, parsed to a long
 * on each call, and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货申请撤销返回包
 */
public class DeliveryRevokeRepVO extends RepVO {
	private DeliveryRevokeResult RESULT;

	public DeliveryRevokeResult getResult() {
		return RESULT;
	}

	public class DeliveryRevokeResult {
		private String RETCODE;// 返回码

		public long getRetcode() {
			// RETCODE is parsed from its stored text each time this method runs.
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
