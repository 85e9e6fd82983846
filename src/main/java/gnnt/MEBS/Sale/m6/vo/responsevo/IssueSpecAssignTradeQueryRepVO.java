package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the specific assignment trade query. It mirrors the ratio trade response, but the
 * plan ID comes from SAI rather than RAI.
 */
public class IssueSpecAssignTradeQueryRepVO extends RepVO {
	private IssueSpecAssignTradeQueryResult RESULT;
	private IssueSpecAssignTradeQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public IssueSpecAssignTradeQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public IssueSpecAssignTradeQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * 成交单类
	 */
	public class SpecAssignTradeInfo implements Comparable<SpecAssignTradeInfo>{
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

		private String SAI;// 计划编号

		/**
		 * @return 计划编号
		 */
		public String getAssignPlanID() {
			return SAI;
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

		private String TI;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTradeTime() {
			return TI;
		}

		/**
		 * The amount field is named PM here, while the ratio trade record uses TPM.
		 */
		private String PM;// 成交金额

		/**
		 * @return 成交金额
		 */
		public double getTradePayment() {
			return StrConvertTool.strToDouble(PM);
		}

		private String F;// 手续费

		/**
		 * @return 手续费
		 */
		public double getFee() {
			return StrConvertTool.strToDouble(F);
		}

		/**
		 * Trade numbers must be numeric long strings, or NumberFormatException is thrown. The numbers
		 * are compared as long, descending.
		 */
		@Override
		public int compareTo(
				SpecAssignTradeInfo o) {
			return Long.compare(Long.parseLong(o.getTradeNO()), Long.parseLong(getTradeNO()));
		}
	}

	/**
	 * REC is returned directly, so changes made by callers affect this response.
	 */
	public class IssueSpecAssignTradeQueryResultList {
		private ArrayList<SpecAssignTradeInfo> REC;

		/**
		 * @return SpecAssignTradeInfoList
		 */
		public ArrayList<SpecAssignTradeInfo> getSpecAssignTradeInfoList() {
			return REC;
		}
	}

	public class IssueSpecAssignTradeQueryResult {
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
