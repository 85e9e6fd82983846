/*
 * Carries the reply to a single special purchase request. It has only a result with a return code
 * and message, and no record list. The return code string is parsed to long each time it is read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SpecialPurchaseRepVO extends RepVO {
	private SpecialPurchaseResult RESULT;

	/**
	 * @return result
	 */
	public SpecialPurchaseResult getResult() {
		return RESULT;
	}

	public class SpecialPurchaseResult {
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
