package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 定向申购订单查询返回类
 */
public class SpecialPurchaseQueryRepVO extends RepVO {
	private SpecialPurchaseQueryResult RESULT;
	private SpecialPurchaseQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public SpecialPurchaseQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public SpecialPurchaseQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class AssignOrderInfo {
		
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

		/**
		 * The prices here stay strings and are not converted to double.
		 */
		private String CP;// 现价

		/**
		 * @return 现价
		 */
		public String getCurrentPrice() {
			return CP;
		}
		
		private String LP;// 最低价

		/**
		 * @return 最低价
		 */
		public String getLowPrice() {
			return LP;
		}
		
		private String HP;// 最高价

		/**
		 * @return 最高价
		 */
		public String getHighPrice() {
			return HP;
		}

		private String EQ;// 可申购量

		/**
		 * @return 可申购量
		 */
		public String getEnableQuantity() {
			return EQ;
		}

		private String HQ;// 持有数量

		/**
		 * @return 持有数量
		 */
		public String getHoldQuantity() {
			return HQ;
		}
		
		/**
		 * The only conversion in this file that passes an explicit fallback of 0d to
		 * StrConvertTool.
		 */
		private String DQ;// 申购进度

		/**
		 * @return 申购进度
		 */
		public double getProgress() {
			return StrConvertTool.strToDouble(DQ,0d);
		}

		private String US;// 可售数量

		/**
		 * @return 可售数量
		 */
		public String getAvailableSale() {
			return US;
		}

	}

	public class SpecialPurchaseQueryResultList {
		private ArrayList<AssignOrderInfo> REC;

		/**
		 * @return SpecAssignOrderInfoList
		 */
		public ArrayList<AssignOrderInfo> getSpecAssignOrderInfoList() {
			return REC;
		}
	}

	public class SpecialPurchaseQueryResult {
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
