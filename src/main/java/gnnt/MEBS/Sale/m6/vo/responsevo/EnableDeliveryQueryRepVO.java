/*
 * Holds the reply to a query of commodities that can be delivered. RESULT gives the return code
 * and message. RESULTLIST wraps REC, a list of EnableDeliveryInfo records, each with separate
 * deliverable counts for 零售 and 特价 仓单, sale and delivery dates, and a detail page address.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可提货商品查询返回包
 */
public class EnableDeliveryQueryRepVO extends RepVO {
	private EnableDeliveryQueryResult RESULT;
	private EnableDeliveryQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public EnableDeliveryQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public EnableDeliveryQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class EnableDeliveryInfo {
		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String DQ;// 零售仓单可提货数量

		/**
		 * @return 零售仓单可提货数量
		 */
		public long getDeliveryQuantity() {
			// DQ counts 零售仓单 and BDQ counts 特价仓单. Each is parsed to a long on its own, and they
			// are never added together here.
			return StrConvertTool.strToLong(DQ);
		}

		private String BDQ;// 特价仓单可提货数量

		/**
		 * @return 特价仓单可提货数量
		 */
		public long getBDeliveryQuantity() {
			return StrConvertTool.strToLong(BDQ);
		}

		private String SD;// 发售日期

		/**
		 * @return 发售日期
		 */
		public String getSaleDate() {
			// Both the sale date and the delivery date stay as raw strings, so any date comparison
			// needs parsing by the caller.
			return SD;
		}

		private String DD;// 提货日期

		/**
		 * @return 提货日期
		 */
		public String getDeliverDate() {
			return DD;
		}

		private String URL;// 详细说明页面地址

		/**
		 * @return 详细说明页面地址
		 */
		public String getDetailURL() {
			// The detail page address is returned exactly as it was stored, with no checking.
			return URL;
		}
	}

	public class EnableDeliveryQueryResultList {
		private ArrayList<EnableDeliveryInfo> REC;

		/**
		 * @return EnableDeliveryInfoList
		 */
		public ArrayList<EnableDeliveryInfo> getEnableDeliveryInfoList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class EnableDeliveryQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// The return code is stored as text and parsed to a long on each call.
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
