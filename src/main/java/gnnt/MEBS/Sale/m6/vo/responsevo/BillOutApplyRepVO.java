/*
 * Holds the reply to a 仓单出库申请. The reply carries only a result: a return code, kept as text and
 * read as a long, plus a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 仓单出库申请返回包：只有结果
 */
public class BillOutApplyRepVO extends RepVO {
	private BillOutApplyResult RESULT;

	public BillOutApplyResult getResult() {
		return RESULT;
	}

	public class BillOutApplyResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// RETCODE is stored as text and parsed by StrConvertTool on each call, not once when
			// the reply arrives.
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
