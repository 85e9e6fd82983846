package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the holding summary query: a result header plus a list of per-commodity holdings.
 */
public class HoldingQueryRepVO extends RepVO {
	private HoldingQueryResult RESULT;
	private HoldingQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public HoldingQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public HoldingQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Per-commodity holding row. Only the price, sum, profit/loss and market value getters convert
	 * to double; the quantities stay strings.
	 */
	public class M_HoldingInfo {
		private String COI;// 品种ID

		/**
		 * @return 品种ID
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

		private String HQ;// 持仓量

		/**
		 * @return 持仓量
		 */
		public String getHoldingQty() {
			return HQ;
		}

		private String HAP;// 平均持仓均价

		/**
		 * @return 平均持仓均价
		 */
		public double getHoldingAveragePrice() {
			return StrConvertTool.strToDouble(HAP);
		}

		private String OFQ;// 订单冻结量

		/**
		 * @return 订单冻结量
		 */
		public String getOrderFrozenQTY() {
			return OFQ;
		}

		private String LFQ;// 交收冻结量

		/**
		 * @return 交收冻结量
		 */
		public String getLimitFrozenQTY() {
			return LFQ;
		}

		private String DQ;// 交收量

		/**
		 * @return 交收量
		 */
		public String getDeliveryQTY() {
			return DQ;
		}

		private String HF;// 持仓货款

		/**
		 * @return 持仓货款
		 */
		public double getHoldingSum() {
			return StrConvertTool.strToDouble(HF);
		}

		private String HPL;// 持仓盈亏

		/**
		 * @return 持仓盈亏
		 */
		public double getHoldingPL() {
			return StrConvertTool.strToDouble(HPL);
		}

		private String MV;// 市值

		/**
		 * @return 市值
		 */
		public double getMV() {
			return StrConvertTool.strToDouble(MV);
		}

		/**
		 * The server is expected to send this as OFQ + LFQ. For example, 3 + 2 gives 5. It is not
		 * recomputed or checked here.
		 */
		private String FQ;// 冻结量（冻结量=订单冻结量+交收冻结量）

		/**
		 * @return 冻结量（冻结量=订单冻结量+交收冻结量）
		 */
		public String getFQuantity() {
			return FQ;
		}
	}
	
	public class HoldingQueryResultList {
		private ArrayList<M_HoldingInfo> REC;

		/**
		 * @return HoldingInfoList
		 */
		public ArrayList<M_HoldingInfo> getHoldingInfoList() {
			return REC;
		}
	}

	public class HoldingQueryResult {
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

		/**
		 * Exposed unparsed, with no format imposed here.
		 */
		private String UT;

		public String getUpdateTime() {
			return UT;
		}
	}
}
