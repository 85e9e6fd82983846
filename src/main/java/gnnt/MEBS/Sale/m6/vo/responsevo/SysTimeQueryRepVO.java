/*
 * Holds the reply to the system-time query: RESULT carries the return code, the message, the
 * trading day and the server's current time.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间查询返回包
 */
public class SysTimeQueryRepVO extends RepVO {
	private SysTimeQueryResult RESULT;

	/**
	 * @return result
	 */
	public SysTimeQueryResult getResult() {
		return RESULT;
	}

	public class SysTimeQueryResult {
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

		private String TD;// 交易日（yyyyMMdd）

		/**
		 * @return 交易日
		 */
		public String getTradeDay() {
			// Returned as the raw string with no parsing, so a caller that relies on the yyyyMMdd
			// form gets no check here.
			return TD;
		}

		private String CUR_T;// 服务器当前时间

		/**
		 * @return 服务器当前时间
		 */
		public String getCurrentTime() {
			return CUR_T;
		}
	}
}
