/*
 * Holds the reply to the on-sale commodity query in two parts. RESULT carries the return code, the
 * message and a counter. RESULTLIST wraps a REC list with one SellCommodityInfo per commodity,
 * which sums up its buy and sell pending orders. Every numeric getter converts its string field on
 * each call, so nothing is cached. SellCommodityInfo is Comparable by commodity ID, so the REC
 * list can be sorted with Collections.sort.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 在售商品（挂单行情）查询返回包
 */
public class SellCommodityQueryRepVO extends RepVO {
	private SellCommodityQueryResult RESULT;
	private SellCommodityQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public SellCommodityQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public SellCommodityQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 一个商品的买卖挂单汇总，按商品ID排序
	 */
	public class SellCommodityInfo implements Comparable<SellCommodityInfo> {
		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String CON;// 商品名称

		/**
		 * @return 商品名称
		 */
		public String getCommodityName() {
			return CON;
		}

		private String MCQ;// 最小变动数量

		/**
		 * @return 最小变动数量
		 */
		public int getMinChangeQTY() {
			// Minimum change quantity is converted to int, while the quote quantities below are
			// converted to double.
			return StrConvertTool.strToInt(MCQ);
		}

		private String BLP;// 买入(求购)挂单最低价

		public double getBuyLowestPrice() {
			return StrConvertTool.strToDouble(BLP);
		}

		private String BHP;// 买入(求购)挂单最高价

		public double getBuyHighestPrice() {
			return StrConvertTool.strToDouble(BHP);
		}

		private String BHQ;// 买入(求购)最高价的挂单量

		public double getBuyHighestQuoteQTY() {
			return StrConvertTool.strToDouble(BHQ);
		}

		private String BQ;// 买入(求购)挂单总量

		public double getBuyQuantity() {
			return StrConvertTool.strToDouble(BQ);
		}

		private String SLP;// 卖出挂单最低价

		public double getSellLowestPrice() {
			return StrConvertTool.strToDouble(SLP);
		}

		private String SHP;// 卖出挂单最高价

		public double getSellHighestPrice() {
			return StrConvertTool.strToDouble(SHP);
		}

		private String SLQ;// 卖出最低价的挂单量

		public double getSellLowestQuoteQTY() {
			return StrConvertTool.strToDouble(SLQ);
		}

		private String SQ;// 卖出挂单总量

		public double getSellQuantity() {
			return StrConvertTool.strToDouble(SQ);
		}

		@Override
		public int compareTo(SellCommodityInfo o) {
			// Plain String.compareTo on the IDs is lexicographic, so ID "10" sorts before "9". A
			// null ID on either side throws NullPointerException.
			return getCommodityID().compareTo(o.getCommodityID());
		}
	}

	public class SellCommodityQueryResultList {
		/**
		 * getSellCommodityInfoList returns this list by reference, so sorting or editing it
		 * changes the list held by this reply.
		 */
		private ArrayList<SellCommodityInfo> REC;

		/**
		 * @return SellCommodityInfoList
		 */
		public ArrayList<SellCommodityInfo> getSellCommodityInfoList() {
			return REC;
		}
	}

	public class SellCommodityQueryResult {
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

		private String COUNTER;// 本次数据的计数器，下次查询时带上

		/**
		 * @return 计数器
		 */
		public long getCounter() {
			return StrConvertTool.strToLong(COUNTER);
		}
	}
}
