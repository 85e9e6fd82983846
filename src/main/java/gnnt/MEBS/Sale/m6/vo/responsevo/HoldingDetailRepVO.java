/*
 * Holds the reply to a holding-detail query: a result header with return code, message, record
 * count and update time, plus a list of per-holding records. Every value is stored as a raw
 * string. The numeric getters parse it through StrConvertTool on each call. Records sort by
 * holding number, largest first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingDetailRepVO extends RepVO {
	private HoldingDetailResult RESULT;
	private HoldingDetailResultList RESULTLIST;

	/**
	 * @return result
	 */
	public HoldingDetailResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public HoldingDetailResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * This is a non-static inner class, so each record belongs to an enclosing response instance.
	 * Sorting a list of these records uses compareTo below.
	 */
	public class M_HoldingDetailInfo implements Comparable<M_HoldingDetailInfo> {
		private String HN;// 持仓号

		/**
		 * @return 持仓号
		 */
		public String getHoldingNO() {
			return HN;
		}

		private String COI;// 品种ID

		/**
		 * @return 品种ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String P;// 价格

		/**
		 * @return 价格
		 */
		public double getPrice() {
			return StrConvertTool.strToDouble(P);
		}

		private String OQ;// 开仓量

		/**
		 * @return 开仓量
		 */
		public double getOpenQuantity() {
			return StrConvertTool.strToDouble(OQ);
		}

		private String HQ;// 持仓量

		/**
		 * @return 持仓量
		 */
		public String getHoldingQTY() {
			return HQ;
		}

		private String DQ;// 交收量

		/**
		 * @return 交收量
		 */
		public double getDeliveryQuantity() {
			return StrConvertTool.strToDouble(DQ);
		}

		private String HF;// 持仓货款

		/**
		 * @return 持仓货款
		 */
		public double getHoldingSum() {
			return StrConvertTool.strToDouble(HF);
		}

		private String HT;// 持仓时间

		/**
		 * @return 持仓时间
		 */
		public String getHoldingTime() {
			return HT;
		}

		private String FQ;// 冻结量

		/**
		 * @return 冻结量
		 */
		public double getFQuantity() {
			return StrConvertTool.strToDouble(FQ);
		}

		private String HTY;// 交收方式

		/**
		 * @return 交收方式
		 */
		public String getHDeliveryType() {
			return HTY;
		}

		private String PTY;// 持仓类型 （0：买持仓，1：卖持仓）

		/**
		 * @return 持仓类型 （0：买持仓，1：卖持仓）
		 */
		public int getHoldType() {
			return StrConvertTool.strToInt(PTY);
		}

		/**
		 * Orders records by holding number parsed as long, in descending order. If o has the
		 * larger number, the result is 1, which places this record after o. For this = 5 and o = 9
		 * the result is 1, so 9 sorts first. A null or non-numeric holding number throws
		 * NumberFormatException.
		 */
		@Override
		public int compareTo(M_HoldingDetailInfo o) {
			int result = 0;

			// A null argument skips the comparison and returns 0, as if the records were equal.
			if (o != null) {
				if (Long.parseLong(o.getHoldingNO()) > Long.parseLong(getHoldingNO())) {
					result = 1;
				} else if (Long.parseLong(o.getHoldingNO()) == Long.parseLong(getHoldingNO())) {
					result = 0;
				} else {
					result = -1;
				}
			}

			return result;
		}
	}

	public class HoldingDetailResultList {
		private ArrayList<M_HoldingDetailInfo> REC;

		/**
		 * @return HoldingDetailInfoList
		 */
		public ArrayList<M_HoldingDetailInfo> getHoldingDetailInfoList() {
			// Returns the stored list itself, not a copy, so sorting or editing it changes this
			// response. The result is null when no list was set.
			return REC;
		}
	}

	public class HoldingDetailResult {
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

		private String TC;// 总记录数

		/**
		 * @return 总记录数
		 */
		public int getTotalRecord() {
			return StrConvertTool.strToInt(TC);
		}

		private String UT;

		public String getUpdateTime() {
			return UT;
		}
	}
}
