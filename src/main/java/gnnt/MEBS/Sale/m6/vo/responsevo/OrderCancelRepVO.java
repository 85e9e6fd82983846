/*
 * Holds the reply to an order cancellation. Its single result carries the return code, the message
 * and a combined per-order outcome string.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤单返回类
 */
public class OrderCancelRepVO extends RepVO {
	private OrderCancelResult RESULT;

	/**
	 * @return result
	 */
	public OrderCancelResult getResult() {
		return RESULT;
	}

	public class OrderCancelResult {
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

		private String AR;// 撤单结果，每单"订单编号:返回码"，逗号分隔

		/**
		 * @return 撤单结果
		 */
		public String getApplyResult() {
			// AR is returned unsplit. To get each order's outcome, split it on commas and then
			// split each piece on its colon into 订单编号 and 返回码.
			return AR;
		}
	}
}
