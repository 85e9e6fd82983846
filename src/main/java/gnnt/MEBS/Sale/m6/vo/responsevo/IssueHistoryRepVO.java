package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 定向申购历史查询返回类
 */
public class IssueHistoryRepVO extends RepVO {
	/**
	 * Both fields stay null unless filled from outside, because nothing here assigns them.
	 */
	private IssueHistoryResult RESULT;
	private IssueHistoryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public IssueHistoryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public IssueHistoryResultList getResultList() {
		return RESULTLIST;
	}

	public class IssueOrder {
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

		private String TD;// 交易日

		/**
		 * @return 交易日
		 */
		public String getTradeDay() {
			return TD;
		}

		private String P;// 申购价格

		/**
		 * @return 申购价格
		 */
		public double getPrice() {
			// Only the price is parsed, to a double, while RN, ARQ and RF stay raw text and must
			// be parsed before arithmetic.
			return StrConvertTool.strToDouble(P);
		}

		private String RN;// 申购数量

		/**
		 * @return 申购数量
		 */
		public String getQuantity() {
			return RN;
		}

		private String ARQ;// 申购成功量

		/**
		 * @return 申购成功量
		 */
		public String getAlreadyIssue() {
			// Compare this with RN to find the unfilled part: 100 requested and 60 succeeded leave
			// 40 unfilled.
			return ARQ;
		}

		private String RF;// 冻结资金

		/**
		 * @return 冻结资金
		 */
		public String getNeedFunds() {
			return RF;
		}

		private String MT;// 最后修改时间

		/**
		 * @return 最后修改时间
		 */
		public String getModifyTime() {
			return MT;
		}

		private String IC;// 状态：0 申请 1 同意采购 2 采购过期 3 配货方存货不足

		/**
		 * @return 状态
		 */
		public String getState() {
			// State stays raw text from "0" to "3" as listed on IC, so compare it as a string.
			return IC;
		}

		private String TIP;// 提示信息

		/**
		 * @return 提示信息
		 */
		public String getTips() {
			return TIP;
		}

		private String CT;// 申购时间

		/**
		 * @return 申购时间
		 */
		public String getCreateTime() {
			return CT;
		}

		private String TI;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTradeTime() {
			return TI;
		}
	}

	public class IssueHistoryResultList {
		private ArrayList<IssueOrder> REC;

		/**
		 * @return OderInfoList
		 */
		public ArrayList<IssueOrder> getOderInfoList() {
			// Returns the stored list itself, not a copy.
			return REC;
		}
	}

	public class IssueHistoryResult {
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
