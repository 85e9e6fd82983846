/*
 * Ad click statistics request with protocol "ad_stat", answered as an ADStatResponseVO; it carries
 * the user code, session ID and ad ID as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADStatResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 广告点击统计请求包
 */
public class ADStatRequestVO extends ReqVO {
	/** 用户编码 */
	private String PINSCODE;

	/** 会话ID */
	private String SESSIONID;

	/** 广告ID */
	private String ADID;

	@Override
	protected void setProtocolName() {
		protocolName = "ad_stat";
	}

	@Override
	public RepVO getRepVO() {
		return new ADStatResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The long session ID is kept as its decimal text, so 42 becomes "42".
		SESSIONID = String.valueOf(sessionID);
	}

	public void setAdID(String adID) {
		ADID = adID;
	}
}
