/*
 * Holds the reply to a 仓单号 registration. The reply carries only a result: a return code, parsed
 * from text to a long on each call, and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 仓单号登记返回包：只有结果
 */
public class BillRegisterRepVO extends RepVO {
	private BillRegisterResult RESULT;

	public BillRegisterResult getResult() {
		return RESULT;
	}

	public class BillRegisterResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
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
