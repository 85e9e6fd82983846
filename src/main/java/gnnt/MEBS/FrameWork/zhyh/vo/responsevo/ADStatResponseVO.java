/*
 * Reply wrapper whose non-static inner result class HTTPCommunicate creates, using this response
 * as its enclosing instance.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告点击统计返回包
 */
public class ADStatResponseVO extends RepVO {

	private ADStatResult RESULT;

	public ADStatResult getResult() {
		return RESULT;
	}

	public class ADStatResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			// Parses RETCODE text; HTTPCommunicate's own failures set it to -1 or -2.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
