/*
 * Holds the reply to the system-status query: RESULT carries the return code, the message and a
 * numeric status code.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统状态查询返回包
 */
public class SysStatusQueryRepVO extends RepVO {
	private SysStatusQueryResult RESULT;

	/**
	 * @return result
	 */
	public SysStatusQueryResult getResult() {
		return RESULT;
	}

	public class SysStatusQueryResult {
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

		private String SS;// 系统状态：5 交易中

		/**
		 * @return 系统状态
		 */
		public int getSysStatus() {
			// Converted to int on each call; besides 5 in the field comment, no other status codes
			// are defined here.
			return StrConvertTool.strToInt(SS);
		}
	}
}
