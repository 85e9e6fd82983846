package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 我的委托查询返回包
 */
public class OrderQueryRepVO extends RepVO {
	/**
	 * Both fields stay null unless filled from outside, because nothing here assigns them.
	 */
	private OrderQueryResult RESULT;
	private OrderQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public OrderQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public OrderQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 委托记录，按委托编号从大到小排序
	 */
	public class M_OrderInfo implements Comparable<M_OrderInfo> {
		private String ON;// 委托编号

		/**
		 * @return 委托编号
		 */
		public String getOrderNO() {
			return ON;
		}

		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String BS;// 买卖方向：1 买 2 卖

		/**
		 * @return 买卖方向：1 买 2 卖
		 */
		public int getBuySell() {
			return StrConvertTool.strToInt(BS);
		}

		private String OT;// 委托类型：1 挂单 2 摘牌

		/**
		 * @return 委托类型：1 挂单 2 摘牌
		 */
		public int getOrderOperateType() {
			return StrConvertTool.strToInt(OT);
		}

		private String OP;// 委托价格

		/**
		 * @return 委托价格
		 */
		public double getOrderPrice() {
			return StrConvertTool.strToDouble(OP);
		}

		private String OQ;// 委托数量

		/**
		 * @return 委托数量
		 */
		public String getOrderQuantity() {
			return OQ;
		}

		private String BA;// 未成交数量

		/**
		 * @return 未成交数量
		 */
		public String getBalance() {
			// Quantity and balance are raw text, so the filled amount is OQ minus BA after
			// parsing: 100 - 30 = 70.
			return BA;
		}

		private String TI;// 委托时间（yyyy-MM-dd HH:mm:ss）

		/**
		 * @return 委托时间
		 */
		public String getOrderTime() {
			return TI;
		}

		private String STA;// 委托状态：1 已委托 2 部分成交 3 全部成交 4 已撤单 5 部分成交后撤单

		/**
		 * @return 委托状态
		 */
		public int getOrderState() {
			return StrConvertTool.strToInt(STA);
		}

		@Override
		public int compareTo(M_OrderInfo o) {
			// The arguments are swapped to sort in descending numeric order, so "10" comes before
			// "9", which a descending string comparison would reverse. Long.compare avoids the
			// overflow that subtraction could cause.
			return Long.compare(StrConvertTool.strToLong(o.getOrderNO()), StrConvertTool.strToLong(getOrderNO()));
		}
	}

	public class OrderQueryResultList {
		private ArrayList<M_OrderInfo> REC;

		/**
		 * @return OrderInfoList
		 */
		public ArrayList<M_OrderInfo> getOderInfoList() {
			// Returns the stored list itself, so sorting it reorders this response's records.
			return REC;
		}
	}

	public class OrderQueryResult {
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

		private String UT;// 本次数据的更新时间，下次查询时带上

		/**
		 * @return 更新时间
		 */
		public String getUpdateTime() {
			return UT;
		}
	}
}
