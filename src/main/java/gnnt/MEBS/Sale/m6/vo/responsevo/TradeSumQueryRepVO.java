/*
 * Holds the reply to the trade summary query. RESULT carries the return code and message, and
 * RESULTLIST wraps a REC list of TradeSumInfo, one per commodity. Fees and average prices come
 * back as doubles converted on each call. The buy and sell quantities stay raw strings, so any
 * arithmetic on quantities needs the caller's own conversion.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易汇总查询返回包：每个商品一条买卖汇总
 */
public class TradeSumQueryRepVO extends RepVO {
	private TradeSumQueryResult RESULT;
	private TradeSumInfoResultList RESULTLIST;

	/**
	 * @return result
	 */
	public TradeSumQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public TradeSumInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeSumInfo {
		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String BQ;// 买入数量

		/**
		 * @return 买入数量
		 */
		public String getBuyQuantity() {
			// Left as the received string, unlike the fee and price getters; no conversion or
			// empty check is made.
			return BQ;
		}

		private String BF;// 买入手续费

		/**
		 * @return 买入手续费
		 */
		public double getBuyFee() {
			return StrConvertTool.strToDouble(BF);
		}

		private String BAP;// 买入均价

		/**
		 * @return 买入均价
		 */
		public double getBuyAveragePrice() {
			return StrConvertTool.strToDouble(BAP);
		}

		private String SQ;// 卖出数量

		/**
		 * @return 卖出数量
		 */
		public String getSellQuantity() {
			return SQ;
		}

		private String SF;// 卖出手续费

		/**
		 * @return 卖出手续费
		 */
		public double getSellFee() {
			return StrConvertTool.strToDouble(SF);
		}

		private String SAP;// 卖出均价

		/**
		 * @return 卖出均价
		 */
		public double getSellAveragePrice() {
			return StrConvertTool.strToDouble(SAP);
		}

		private String WF;// 仓储费用

		/**
		 * @return 仓储费用
		 */
		public double getStorageFee() {
			return StrConvertTool.strToDouble(WF);
		}

		private String IF;// 保险费用

		/**
		 * @return 保险费用
		 */
		public double getInsuranceFee() {
			return StrConvertTool.strToDouble(IF);
		}

		private String TRF;// 委托费用

		/**
		 * @return 委托费用
		 */
		public double getTrusteeFee() {
			return StrConvertTool.strToDouble(TRF);
		}
	}

	public class TradeSumInfoResultList {
		/**
		 * getTradeInfoList returns this list by reference, so a caller that sorts or edits it
		 * changes this reply's list.
		 */
		private ArrayList<TradeSumInfo> REC;

		/**
		 * @return TradeSumInfoList
		 */
		public ArrayList<TradeSumInfo> getTradeInfoList() {
			return REC;
		}
	}

	public class TradeSumQueryResult {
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
