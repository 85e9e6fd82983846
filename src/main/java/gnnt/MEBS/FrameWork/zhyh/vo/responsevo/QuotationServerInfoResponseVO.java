/*
 * Reply wrapper whose inner result class HTTPCommunicate fills from the REP/RESULT elements by
 * field name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 行情服务器信息返回包
 */
public class QuotationServerInfoResponseVO extends RepVO {

	private QuotationServerInfoResult RESULT;

	public QuotationServerInfoResult getResult() {
		return RESULT;
	}

	public class QuotationServerInfoResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			// Negative values include HTTPCommunicate's -1 for connection failures and -2 for
			// parse failures.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
