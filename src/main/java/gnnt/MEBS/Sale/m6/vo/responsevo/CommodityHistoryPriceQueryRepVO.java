/*
 * Holds the reply to a commodity history price query. RESULT gives the return code and message.
 * RESULTLIST wraps REC, a list of HistoryPrice records. Each record's date stays as text, while
 * its price and volume are parsed to doubles on each read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品历史价格查询返回包：每条记录为一个交易日的价格和成交量
 */
public class CommodityHistoryPriceQueryRepVO extends RepVO {
	private CommodityHistoryPriceQueryResult RESULT;
	private CommodityHistoryPriceQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public CommodityHistoryPriceQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public CommodityHistoryPriceQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class HistoryPrice {
		private String DA;// 日期（yyyy-MM-dd）

		/**
		 * @return 日期
		 */
		public String getDate() {
			return DA;
		}

		private String PR;// 价格

		/**
		 * @return 价格
		 */
		public double getPrice() {
			// PR is parsed to a double on each call; for example "12.50" gives 12.5.
			return StrConvertTool.strToDouble(PR);
		}

		private String QTY;// 成交量

		/**
		 * @return 成交量
		 */
		public double getQuantity() {
			// Volume is also returned as a double rather than an integer type, so a fractional
			// value in QTY passes through unchanged.
			return StrConvertTool.strToDouble(QTY);
		}
	}

	public class CommodityHistoryPriceQueryResultList {
		private ArrayList<HistoryPrice> REC;

		/**
		 * @return HistoryPriceList
		 */
		public ArrayList<HistoryPrice> getHistoryPriceList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class CommodityHistoryPriceQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// The return code is kept as text and parsed to a long on each call.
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
