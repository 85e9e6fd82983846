package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 历史成交明细查询返回包（报表服务器），按页返回
 */
public class SaleTradeDetailRepVO extends RepVO {
	/**
	 * The reply has two parts. RESULT carries the return code and message, and RESULTLIST carries
	 * the rows of the current page.
	 */
	private SaleTradeResult RESULT;
	private SaleTradeResultList RESULTLIST;

	/**
	 * @return result
	 */
	public SaleTradeResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public SaleTradeResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * This is one row of trade history. Amounts are parsed to double on each call, and the other
	 * fields are returned as received text.
	 */
	public class TradeDetail {
		private String BS;// 买卖方向：1 买，2 卖

		/**
		 * @return 买卖方向
		 */
		public short getBuySell() {
			// Only 1 and 2 have a meaning. No other value is mapped here.
			return StrConvertTool.strToShort(BS);
		}

		private String CON;// 商品名称

		/**
		 * @return 商品名称
		 */
		public String getCommodityName() {
			return CON;
		}

		private String TD;// 交易日

		/**
		 * @return 交易日
		 */
		public String getTradeDay() {
			return TD;
		}

		private String TN;// 成交号

		/**
		 * @return 成交号
		 */
		public String getTradeNo() {
			return TN;
		}

		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String TI;// 成交时间

		/**
		 * @return 成交时间
		 */
		public String getTime() {
			return TI;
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
			// The quantity stays as text, unlike the amounts around it. Convert it before doing
			// arithmetic.
			return TQ;
		}

		private String TPM;// 成交货款

		/**
		 * @return 成交货款
		 */
		public double getTradePayMent() {
			return StrConvertTool.strToDouble(TPM);
		}

		private String TF;// 成交手续费

		/**
		 * @return 成交手续费
		 */
		public double getTradePoundage() {
			return StrConvertTool.strToDouble(TF);
		}

		private String AF;// 附加费

		/**
		 * @return 附加费
		 */
		public double getAddFee() {
			return StrConvertTool.strToDouble(AF);
		}

		private String CPL;// 转让盈亏

		/**
		 * @return 转让盈亏
		 */
		public double getCProfiltLoss() {
			return StrConvertTool.strToDouble(CPL);
		}

		private String PAT;// 转让增值税

		/**
		 * @return 转让增值税
		 */
		public double getPAddTips() {
			return StrConvertTool.strToDouble(PAT);
		}

		private String TT;// 成交类型：1 正常交易，2 市场强平，3 协议平仓，4 代为委托

		/**
		 * @return 成交类型
		 */
		public String getTradeType() {
			// The type is a string. Compare it with "1" to "4" as text, not as numbers.
			return TT;
		}

		private String PID;// 所属交易商ID

		/**
		 * @return 所属交易商ID
		 */
		public String getPinID() {
			return PID;
		}

		private String PNM;// 所属交易商名称

		/**
		 * @return 所属交易商名称
		 */
		public String getPinName() {
			return PNM;
		}

		private String HP;// 持仓价格

		/**
		 * @return 持仓价格
		 */
		public double getHoldPrice() {
			return StrConvertTool.strToDouble(HP);
		}

		private String HT;// 持仓时间

		/**
		 * @return 持仓时间
		 */
		public String getHoldTime() {
			return HT;
		}

		private String IF;// 保险费

		/**
		 * @return 保险费
		 */
		public double getInsuranceFee() {
			return StrConvertTool.strToDouble(IF);
		}

		private String WF;// 仓储费

		/**
		 * @return 仓储费
		 */
		public double getWarehouseFee() {
			return StrConvertTool.strToDouble(WF);
		}

		private String HF;// 托管费

		/**
		 * @return 托管费
		 */
		public double getHostFee() {
			return StrConvertTool.strToDouble(HF);
		}
	}

	public class SaleTradeResultList {
		private ArrayList<TradeDetail> REC;

		/**
		 * @return TradeDetailList
		 */
		public ArrayList<TradeDetail> getTradeDetailList() {
			// The rows keep the order of the reply, and nothing here sorts them.
			return REC;
		}
	}

	public class SaleTradeResult {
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
