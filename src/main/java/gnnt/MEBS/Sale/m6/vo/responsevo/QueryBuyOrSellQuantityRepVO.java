/*
 * Holds the reply to a buyable or sellable quantity query: RESULT carries the return code, the
 * message and the quantity.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 可买（卖）量查询返回包
 */
public class QueryBuyOrSellQuantityRepVO extends RepVO {
	private QueryBuyOrSellQuantityResult RESULT;

	/**
	 * @return result
	 */
	public QueryBuyOrSellQuantityResult getResult() {
		return RESULT;
	}

	public class QueryBuyOrSellQuantityResult {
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

		private String QTY;// 可买（卖）量

		/**
		 * @return 可买（卖）量
		 */
		public double getQuantity() {
			// Converted to double on each call, so a fractional quantity from the server is kept
			// instead of being truncated to a whole number.
			return StrConvertTool.strToDouble(QTY);
		}
	}
}
