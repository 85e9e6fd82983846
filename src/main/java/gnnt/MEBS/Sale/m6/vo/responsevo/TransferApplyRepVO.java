/*
 * Holds the reply to a transfer application: only RESULT, with a return code converted to long on
 * each call and a message; no record list is carried.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 换货申请返回包
 */
public class TransferApplyRepVO extends RepVO {
	private TransferApplyResult RESULT;

	public TransferApplyResult getResult() {
		return RESULT;
	}

	public class TransferApplyResult {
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
