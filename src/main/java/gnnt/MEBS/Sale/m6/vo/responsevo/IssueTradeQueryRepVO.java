package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the issue trade query: a result header plus the list of issue trades.
 */
public class IssueTradeQueryRepVO extends RepVO {
	private IssueTradeQueryResult RESULT;
	private IssueTradeQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public IssueTradeQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public IssueTradeQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Ordered by trade number, largest first. Note that the getter here is getTradeNo, not
	 * getTradeNO.
	 */
	public class M_TradeInfo implements Comparable<M_TradeInfo> {
		private String TN;// 成交编号

		/**
		 * @return 成交编号
		 */
		public String getTradeNo() {
			return TN;
		}

		private String AI;// 申请编号

		/**
		 * @return 申请编号
		 */
		public String getApplyID() {
			return AI;
		}

		private String IPI;// 计划编号

		/**
		 * @return 计划编号
		 */
		public String getIssuePlanID() {
			return IPI;
		}

		private String COI;// 品种编号

		/**
		 * @return 品种编号
		 */
		public String getCommodityID() {
			return COI;
		}

		private String CN;// 品种名称

		/**
		 * @return 品种名称
		 */
		public String getCommodityName() {
			return CN;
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

		/**
		 * Kept as a raw string here, so "1" and "2" must be compared as text, unlike the short in
		 * IssueRatioTradeQueryRepVO.
		 */
		private String BS;// 买入或卖出：1-买 2-卖

		/**
		 * @return 买入或卖出：1-买 2-卖
		 */
		public String getBuySell() {
			return BS;
		}

		private String P;// 成交价格

		/**
		 * @return 成交价格
		 */
		public double getTradePrice() {
			return StrConvertTool.strToDouble(P);
		}

		private String Q;// 成交数量

		/**
		 * @return 成交数量
		 */
		public String getTradeQTY() {
			return Q;
		}

		/**
		 * The IC field carries the trade value, and getTradeHK converts it to double.
		 */
		private String IC;// 成交市值

		/**
		 * @return 成交市值
		 */
		public double getTradeHK() {
			return StrConvertTool.strToDouble(IC);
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
		 * Trade numbers must parse as long, or NumberFormatException is thrown. The numbers are
		 * compared as long, descending.
		 */
		@Override
		public int compareTo(M_TradeInfo o) {
			return Long.compare(Long.parseLong(o.getTradeNo()), Long.parseLong(getTradeNo()));
		}
	}

	/**
	 * Although the getter is named getIssueInfoList, the list holds trade records.
	 */
	public class IssueTradeQueryResultList {
		private ArrayList<M_TradeInfo> REC;

		/**
		 * @return IssueInfoList
		 */
		public ArrayList<M_TradeInfo> getIssueInfoList() {
			return REC;
		}
	}

	public class IssueTradeQueryResult {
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
