package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the ratio trade query. It has no total-count or update-time fields, unlike the
 * holding responses.
 */
public class IssueRatioTradeQueryRepVO extends RepVO {
	private IssueRatioTradeQueryResult RESULT;
	private IssueRatioTradeQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public IssueRatioTradeQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public IssueRatioTradeQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 成交单类
	 */
	public class RatioTradeInfo implements Comparable<RatioTradeInfo> {
		private String TN;// 成交编号

		/**
		 * @return 成交编号
		 */
		public String getTradeNO() {
			return TN;
		}

		private String AID;// 申请编号

		/**
		 * @return 申请编号
		 */
		public String getAssignID() {
			return AID;
		}

		private String RAI;// 计划编号

		/**
		 * @return 计划编号
		 */
		public String getAssignPlanID() {
			return RAI;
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

		private String RD;// 登记日

		/**
		 * @return 登记日
		 */
		public String getRegisterDate() {
			return RD;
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

		private String TPM;// 成交金额

		/**
		 * @return 成交金额
		 */
		public double getTradePayment() {
			return StrConvertTool.strToDouble(TPM);
		}

		private String F;// 手续费

		/**
		 * @return 手续费
		 */
		public double getFee() {
			return StrConvertTool.strToDouble(F);
		}

		private String TI;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTime() {
			return TI;
		}

		/**
		 * Uses 1 for buy and 2 for sell. TradeQueryRepVO uses 0 and 1 for the same idea, so do not
		 * mix the two.
		 */
		private String BS;// 买入或卖出：1-买 2-卖

		/**
		 * @return 买入或卖出：1-买 2-卖
		 */
		public short getBuySell() {
			return StrConvertTool.strToShort(BS);
		}

		/**
		 * Exposed unparsed, with no format imposed here.
		 */
		private String TD;

		public String getTradeDate() {
			return TD;
		}
		
		/**
		 * Both trade numbers must parse as long, or NumberFormatException is thrown. A null
		 * argument throws NullPointerException. The numbers are compared as long, descending.
		 */
		@Override
		public int compareTo(RatioTradeInfo o) {
			return Long.compare(Long.parseLong(o.getTradeNO()), Long.parseLong(getTradeNO()));
		}
	}

	/**
	 * REC is returned as is. Callers may sort it in place with the ordering above.
	 */
	public class IssueRatioTradeQueryResultList {
		private ArrayList<RatioTradeInfo> REC;

		/**
		 * @return RatioTradeInfoList
		 */
		public ArrayList<RatioTradeInfo> getRatioTradeInfoList() {
			return REC;
		}
	}

	public class IssueRatioTradeQueryResult {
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
