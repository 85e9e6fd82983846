/*
 * Holds the reply to revoking a transfer application: only RESULT, with a return code converted to
 * long on each call and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 换货申请撤销返回包
 */
public class TransferRevokeRepVO extends RepVO {
	private TransferRevokeResult RESULT;

	public TransferRevokeResult getResult() {
		return RESULT;
	}

	public class TransferRevokeResult {
		private String RETCODE;// 返回码

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
