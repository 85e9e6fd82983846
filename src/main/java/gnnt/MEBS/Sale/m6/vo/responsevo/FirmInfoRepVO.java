/*
 * Holds the reply to a member information query. It has a single result carrying the return code,
 * the message and the member number, with no record list.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 会员信息查询返回包
 */
public class FirmInfoRepVO extends RepVO {
	private FirmInfoResult RESULT;

	public FirmInfoResult getResult() {
		return RESULT;
	}

	public class FirmInfoResult {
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

		private String FI;// 会员号

		/**
		 * @return 会员号
		 */
		public String getFirmID() {
			// The member number is returned as text and is not parsed, unlike the return code.
			return FI;
		}
	}
}
