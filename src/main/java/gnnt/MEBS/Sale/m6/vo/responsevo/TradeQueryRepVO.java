package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the trade query. Its header adds a total count and a completion flag, which callers
 * use when results are split across requests.
 */
public class TradeQueryRepVO extends RepVO {
	private TradeQueryResult RESULT;
	private TradeQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public TradeQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public TradeQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Trade row with fee breakdown. Ordered by trade number, largest first.
	 */
	public class M_TradeInfo implements Comparable<M_TradeInfo> {
		/**
		 * Uses 0 for buy and 1 for sell, which differs from the 1/2 convention in the issue trade
		 * responses.
		 */
		private String TY;// 买卖方向：买:0 卖:1

		/**
		 * @return 买卖方向：买:0 卖:1
		 */
		public short getBuySell() {
			return StrConvertTool.strToShort(TY);
		}

		private String COI;// 交易品种

		/**
		 * @return 交易品种
		 */
		public String getCommodityID() {
			return COI;
		}

		private String TQ;// 成交量

		/**
		 * @return 成交量
		 */
		public String getTradeQuantity() {
			return TQ;
		}

		private String TP;// 成交价格

		/**
		 * @return 成交价格
		 */
		public double getTradePrice() {
			return StrConvertTool.strToDouble(TP);
		}

		private String TPM;// 成交金额

		/**
		 * @return 成交金额
		 */
		public double getTradeHK() {
			return StrConvertTool.strToDouble(TPM);
		}

		/**
		 * Populated for sell trades per the field comment. For other trades the value depends on
		 * what the server sends.
		 */
		private String CPL;// 卖出时的平仓盈亏

		/**
		 * @return 卖出时的平仓盈亏
		 */
		public double getSellPL() {
			return StrConvertTool.strToDouble(CPL);
		}

		private String ACF;// 卖出时平仓费用

		/**
		 * @return 卖出时平仓费用
		 */
		public double getChargeFees() {
			return StrConvertTool.strToDouble(ACF);
		}

		private String TI;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTradeTime() {
			return TI;
		}

		private String TF;// 交易手续费

		/**
		 * @return 交易手续费
		 */
		public double getTradeFee() {
			return StrConvertTool.strToDouble(TF);
		}

		private String CAT;// 交易时支付资金

		/**
		 * @return 交易时支付资金
		 */
		public double getSellCAT() {
			return StrConvertTool.strToDouble(CAT);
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

		private String TN;// 成交编号

		/**
		 * @return 成交编号
		 */
		public String getTradeNO() {
			return TN;
		}

		private String TT;// 成交单类型

		/**
		 * @return 成交单类型
		 */
		public short getTradeType() {
			return StrConvertTool.strToShort(TT);
		}

		private String PI;// 指令委托人

		/**
		 * @return 指令委托人
		 */
		public String getPendingPersonID() {
			return PI;
		}

		private String OP;// 订单价格

		/**
		 * @return 订单价格
		 */
		public double getOrderPrice() {
			return StrConvertTool.strToDouble(OP);
		}

		private String OT;// 订单类型

		/**
		 * @return 订单类型
		 */
		public int getOrderType() {
			return StrConvertTool.strToInt(OT);
		}

		/**
		 * The order number is converted to long, while the trade number TN stays a string.
		 */
		private String ON;// 订单编号

		/**
		 * @return 订单编号
		 */
		public long getOrderNO() {
			return StrConvertTool.strToLong(ON);
		}

		private String PON;// 委托节点编号

		/**
		 * @return 委托节点编号
		 */
		public String getPendingNo() {
			return PON;
		}
		

		/**
		 * TN must parse as long, or NumberFormatException is thrown. A null argument throws
		 * NullPointerException. The numbers are compared as long, descending.
		 */
		@Override
		public int compareTo(M_TradeInfo o) {
			return Long.compare(Long.parseLong(o.getTradeNO()), Long.parseLong(getTradeNO()));
		}
	}

	public class TradeQueryResultList {
		private ArrayList<M_TradeInfo> REC;

		/**
		 * @return TradeInfoList
		 */
		public ArrayList<M_TradeInfo> getTradeInfoList() {
			return REC;
		}
	}

	public class TradeQueryResult {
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
		public int getTotalRecords() {
			return StrConvertTool.strToInt(TC);
		}

		/**
		 * Indicates whether this query has finished returning records.
		 */
		private String REW;// 本次查询是否完毕,缺省为 （1）

		/**
		 * @return 本次查询是否完毕,缺省为 （1）
		 */
		public int getQueryFlag() {
			return StrConvertTool.strToInt(REW, 1);
		}

	}
}
