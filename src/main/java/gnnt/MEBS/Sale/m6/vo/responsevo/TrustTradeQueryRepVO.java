package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the trust trade query: a result header plus a list of trades keyed by purchase ID.
 */
public class TrustTradeQueryRepVO extends RepVO {
	private TrustTradeQueryResult RESULT;
	private TrustTradeQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public TrustTradeQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public TrustTradeQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * Ordered by trade number, largest first.
	 */
	public class TrustTradeInfo implements Comparable<TrustTradeInfo>{
		private String TN;// 成交编号

		/**
		 * @return 成交编号
		 */
		public String getTradeNO() {
			return TN;
		}

		private String PI;// 申请编号

		/**
		 * @return 申请编号
		 */
		public String getPurchaseID() {
			return PI;
		}

		private String COI;// 品种编号

		/**
		 * @return 品种编号
		 */
		public String getCommodityID() {
			return COI;
		}

		private String CON;// 品种名称

		/**
		 * @return 品种名称
		 */
		public String getCommodityName() {
			return CON;
		}

		private String SD;// 开始日

		/**
		 * @return 开始日
		 */
		public String getStartDate() {
			return SD;
		}

		private String ED;// 结束日

		/**
		 * @return 结束日
		 */
		public String getEndDate() {
			return ED;
		}
		
		private String TP;// 成交价格

		/**
		 * @return 成交价格
		 */
		public double getTradePrice() {
			return StrConvertTool.strToDouble(TP);
		}

		private String TQ;// 成交数量

		/**
		 * @return 成交数量
		 */
		public String getTradeQuantity() {
			return TQ;
		}

		/**
		 * In this record, TT is the trade time. In TradeQueryRepVO, TT is the trade type.
		 */
		private String TT;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTradeTime() {
			return TT;
		}

		private String IC;// 成交货款

		/**
		 * @return 成交货款
		 */
		public double getTradeHK() {
			return StrConvertTool.strToDouble(IC);
		}

		private String TF;// 成交手续费

		/**
		 * @return 成交手续费
		 */
		public double getTradeFee() {
			return StrConvertTool.strToDouble(TF);
		}

		/**
		 * Trade numbers must be numeric long strings, or NumberFormatException is thrown. The numbers
		 * are compared as long, descending.
		 */
		@Override
		public int compareTo(TrustTradeInfo o) {
			return Long.compare(Long.parseLong(o.getTradeNO()), Long.parseLong(getTradeNO()));
		}
	}

	public class TrustTradeQueryResultList {
		private ArrayList<TrustTradeInfo> REC;

		/**
		 * @return TrustTradeInfoList
		 */
		public ArrayList<TrustTradeInfo> getTrustTradeInfoList() {
			return REC;
		}
	}

	public class TrustTradeQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码 0表示成功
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
