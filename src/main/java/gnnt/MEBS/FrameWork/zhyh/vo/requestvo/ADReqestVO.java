/*
 * Ad query request with protocol "ad_query", answered as an ADResponseVO; the setters store the
 * market ID and ad type as decimal text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 广告查询请求包
 */
public class ADReqestVO extends ReqVO {
	/** 市场ID */
	private String MARKETID;

	/** 广告类型：1 欢迎页广告 */
	private String TYPE;

	@Override
	protected void setProtocolName() {
		protocolName = "ad_query";
	}

	@Override
	public RepVO getRepVO() {
		return new ADResponseVO();
	}

	public void setMarketId(int marketId) {
		MARKETID = String.valueOf(marketId);
	}

	public void setType(short type) {
		TYPE = String.valueOf(type);
	}
}
