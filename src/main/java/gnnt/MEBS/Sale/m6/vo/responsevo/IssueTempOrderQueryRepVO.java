package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 定向申购订单查询返回类
 */
public class IssueTempOrderQueryRepVO extends RepVO {
	private IssueSpecAssignOrderQueryResult RESULT;
	private IssueSpecAssignOrderQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public IssueSpecAssignOrderQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public IssueSpecAssignOrderQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Subscription order row. The price and success quantity are converted to double; the other
	 * amounts and quantities stay strings.
	 */
	public class AssignOrderInfo {
		private String P;// 申购价格

		/**
		 * @return 申购价格
		 */
		public double getPrice() {
			return StrConvertTool.strToDouble(P);
		}

		/**
		 * The IC code is exposed as a status integer through getStatus. The name differs from the
		 * field comment.
		 */
		private String IC;// 更新原因码

		/**
		 * @return 更新原因码
		 */
		public int getStatus() {
			return StrConvertTool.strToInt(IC);
		}

		private String RN;// 申购数量

		/**
		 * @return 申购数量
		 */
		public String getAssignQTY() {
			return RN;
		}

		/**
		 * Frozen funds are returned as a raw string, not a number.
		 */
		private String RF;// 冻结资金

		/**
		 * @return 冻结资金
		 */
		public String getNeedFunds() {
			return RF;
		}

		private String COI;// 品种ID

		/**
		 * @return 品种ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String COIN;// 品种名称

		/**
		 * @return 品种名称
		 */
		public String getCommodityName() {
			return COIN;
		}

		private String MT;// 最后修改时间

		/**
		 * @return 最后修改时间
		 */
		public String getModifyTime() {
			return MT;
		}

		private String CT;// 申购时间

		/**
		 * @return 申购时间
		 */
		public String getCreateTime() {
			return CT;
		}

		private String ARQ;// 申购成功量

		/**
		 * @return 申购成功量
		 */
		public double getSuccessQTY() {
			return StrConvertTool.strToDouble(ARQ);
		}
		
		/**
		 * Exposed under its field name, getRI, rather than a descriptive getter.
		 */
		private String RI;// 申请编号

		/**
		 * @return 申请编号
		 */
		public String getRI() {
			return RI;
		}
	}

	public class IssueSpecAssignOrderQueryResultList {
		private ArrayList<AssignOrderInfo> REC;

		/**
		 * @return SpecAssignOrderInfoList
		 */
		public ArrayList<AssignOrderInfo> getSpecAssignOrderInfoList() {
			return REC;
		}
	}

	public class IssueSpecAssignOrderQueryResult {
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
