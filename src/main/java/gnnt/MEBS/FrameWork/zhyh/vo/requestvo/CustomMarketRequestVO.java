/*
 * Request for the custom market's basic info with protocol "custom_market_info", answered as a
 * CustomMarketResponseVO; numeric inputs are kept as decimal text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 定制市场基本信息请求包
 */
public class CustomMarketRequestVO extends ReqVO {
	/** 市场ID */
	private String MARKETID;

	/** 校验码：市场ID + 当前日期（yyyyMMdd） */
	private String JYMM;

	/** 本地保存的市场信息更新时间 */
	private String MUPTIME;

	/** 设备类型：2 Android */
	private String DEVICETYPE;

	/** http协议(1;2) */
	private String HTTPTYPE;

	@Override
	protected void setProtocolName() {
		protocolName = "custom_market_info";
	}

	@Override
	public RepVO getRepVO() {
		return new CustomMarketResponseVO();
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public void setJYMM(String jymm) {
		JYMM = jymm;
	}

	public void setMarketUpdateTime(long marketUpdateTime) {
		// SharedPreferenceUtils returns 0 for a time that was never saved, which is sent as "0".
		MUPTIME = String.valueOf(marketUpdateTime);
	}

	public void setDeviceType(String deviceType) {
		DEVICETYPE = deviceType;
	}

	public void setHttpType(int httpType) {
		// The values follow Config.SCHEME: 1 for http, 2 for https.
		HTTPTYPE = String.valueOf(httpType);
	}
}
