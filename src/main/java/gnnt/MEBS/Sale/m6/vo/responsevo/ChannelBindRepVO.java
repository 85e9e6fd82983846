/*
 * Holds the reply to a 渠道绑定 request. The reply carries only a result: a return code, parsed from
 * text to a long, and a message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 渠道绑定返回包：只有结果
 */
public class ChannelBindRepVO extends RepVO {
	private ChannelBindResult RESULT;

	public ChannelBindResult getResult() {
		return RESULT;
	}

	public class ChannelBindResult {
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
