/*
 * Holds the reply to a 推广奖励 query. RESULT gives the return code and message. RESULTLIST wraps REC,
 * a list of RewardInfo records, each covering one referred member on one trading day with its
 * trade amount and reward.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 推广奖励查询返回包：每条为一个推荐会员一个交易日的奖励
 */
public class FirmRewardQueryRepVO extends RepVO {
	private FirmRewardQueryResult RESULT;
	private FirmRewardQueryResultList RESULTLIST;

	public FirmRewardQueryResult getResult() {
		return RESULT;
	}

	public FirmRewardQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 推广奖励
	 */
	public class RewardInfo {
		private String RFI;// 推荐会员号

		/**
		 * @return 推荐会员号
		 */
		public String getReferredFirmID() {
			return RFI;
		}

		private String RFN;// 推荐会员名称

		/**
		 * @return 推荐会员名称
		 */
		public String getReferredFirmName() {
			return RFN;
		}

		private String TD;// 交易日

		/**
		 * @return 交易日
		 */
		public String getTradeDate() {
			return TD;
		}

		private String TA;// 成交金额

		/**
		 * @return 成交金额
		 */
		public double getTradeAmount() {
			// TA and RA are each parsed to a double per call; for example "1000.00" gives 1000.0.
			// The reward is read from its own field and is not derived from the trade amount here.
			return StrConvertTool.strToDouble(TA);
		}

		private String RA;// 奖励金额

		/**
		 * @return 奖励金额
		 */
		public double getReward() {
			return StrConvertTool.strToDouble(RA);
		}
	}

	public class FirmRewardQueryResultList {
		private ArrayList<RewardInfo> REC;

		public ArrayList<RewardInfo> getRewardInfoList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class FirmRewardQueryResult {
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
