/*
 * Quotation server query with protocol "quotation_server_query", answered as a
 * QuotationServerInfoResponseVO and carrying the user code and session ID.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情服务器信息请求包
 */
public class QuotationServerInfoRequestVO extends ReqVO {
	/** 用户编码 */
	private String PINSCODE;

	/** 会话ID */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "quotation_server_query";
	}

	@Override
	public RepVO getRepVO() {
		return new QuotationServerInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The long session ID, as held by LogonUserInfo, is sent as decimal text.
		SESSIONID = String.valueOf(sessionID);
	}
}
