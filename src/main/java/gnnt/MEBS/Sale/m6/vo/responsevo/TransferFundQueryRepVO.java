/*
 * Holds the reply to the transfer fee query: RESULT carries the return code, the message and the
 * frozen fee.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 换货费用查询返回包
 */
public class TransferFundQueryRepVO extends RepVO {
	private TransferFundQueryResult RESULT;

	public TransferFundQueryResult getResult() {
		return RESULT;
	}

	public class TransferFundQueryResult {
		private String RETCODE;// 返回码

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		public String getRetMessage() {
			return MESSAGE;
		}

		private String FEE;// 冻结换货费

		/**
		 * Converted to double on each call rather than stored as a number.
		 */
		public double getFrozenFee() {
			return StrConvertTool.strToDouble(FEE);
		}
	}
}
