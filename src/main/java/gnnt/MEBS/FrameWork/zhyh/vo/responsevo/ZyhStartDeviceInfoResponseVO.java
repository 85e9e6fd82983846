/*
 * Reply wrapper whose inner result class HTTPCommunicate fills from the REP/RESULT elements by
 * field name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 启动时提交设备信息返回包
 */
public class ZyhStartDeviceInfoResponseVO extends RepVO {

	private ZyhStartDeviceInfoResult RESULT;

	public ZyhStartDeviceInfoResult getResult() {
		return RESULT;
	}

	public class ZyhStartDeviceInfoResult {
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
