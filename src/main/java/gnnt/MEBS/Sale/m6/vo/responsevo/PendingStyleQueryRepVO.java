/*
 * Holds the reply to the sale-style query: RESULT carries the return code and message, four switch
 * strings and two web addresses. Each switch getter converts its string to an int on every call
 * and reports true only when that int is exactly 1, so 0, 2 or any other value reads as off.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 销售模式（挂单方式）查询返回包；开关值 1 为是
 */
public class PendingStyleQueryRepVO extends RepVO {
	private PendingStyleQueryResult RESULT;

	/**
	 * @return result
	 */
	public PendingStyleQueryResult getResult() {
		return RESULT;
	}

	public class PendingStyleQueryResult {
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

		private String IS_SUPPORT_BUY;// 是否支持买入(求购)挂单

		public boolean isSupportBuy() {
			return StrConvertTool.strToInt(IS_SUPPORT_BUY) == 1;
		}

		private String IS_HAVE_QUOTATION;// 是否有行情

		public boolean isHaveQuotation() {
			return StrConvertTool.strToInt(IS_HAVE_QUOTATION) == 1;
		}

		private String IS_NANFANG_MODE;// 是否南方模式

		public boolean isNanFangMode() {
			return StrConvertTool.strToInt(IS_NANFANG_MODE) == 1;
		}

		private String IS_SUPPORT_BATCH_PICKING;// 是否支持批量摘牌

		public boolean isSupportBatchPicking() {
			return StrConvertTool.strToInt(IS_SUPPORT_BATCH_PICKING) == 1;
		}

		/**
		 * Returned exactly as received, with no empty or format check made here.
		 */
		private String STORE_URL;// 提货商城地址，空表示没有

		public String getStoreURL() {
			return STORE_URL;
		}

		private String DELIVERY_URL;// 仓单管理（交收）网页地址，空表示没有

		public String getDeliveryURL() {
			return DELIVERY_URL;
		}
	}
}
