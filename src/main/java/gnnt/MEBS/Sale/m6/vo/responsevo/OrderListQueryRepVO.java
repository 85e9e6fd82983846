/*
 * Holds the reply to a counterparty order list query. RESULT carries the return code, the message
 * and the queried commodity ID. RESULTLIST wraps REC, a list of OrderInfo records. In each record
 * the price is parsed to a double and the quantity to an int.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 对手委托列表查询返回包：结果头带回所查商品ID，记录为可成交的对手委托
 */
public class OrderListQueryRepVO extends RepVO {
	private OrderListQueryResult RESULT;
	private OrderListQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public OrderListQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public OrderListQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class OrderInfo {
		private String ON;// 委托单号

		/**
		 * @return 委托单号
		 */
		public String getOrderNO() {
			return ON;
		}

		private String CI;// 客户ID

		/**
		 * @return 客户ID
		 */
		public String getCustomerID() {
			return CI;
		}

		private String CN;// 客户名称

		/**
		 * @return 客户名称
		 */
		public String getCustomerName() {
			return CN;
		}

		private String PR;// 委托价格

		/**
		 * @return 委托价格
		 */
		public double getPrice() {
			// PR is parsed to a double on each call; for example "8.80" gives 8.8.
			return StrConvertTool.strToDouble(PR);
		}

		private String QTY;// 委托数量

		/**
		 * @return 委托数量
		 */
		public int getQuantity() {
			// The quantity is parsed to an int, not a long as in most other quantity getters in
			// this package, so very large values must fit in an int.
			return StrConvertTool.strToInt(QTY);
		}
	}

	public class OrderListQueryResultList {
		private ArrayList<OrderInfo> REC;

		/**
		 * @return OrderInfoList
		 */
		public ArrayList<OrderInfo> getOderInfoList() {
			// Returns the REC list object itself, not a copy.
			return REC;
		}
	}

	public class OrderListQueryResult {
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

		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			// The commodity ID sits in the result header rather than in each OrderInfo record, so
			// records must be matched to it through the header.
			return COI;
		}
	}
}
