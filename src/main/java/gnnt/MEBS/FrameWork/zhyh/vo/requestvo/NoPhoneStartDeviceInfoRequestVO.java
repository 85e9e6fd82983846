/*
 * Startup request with protocol "start_device_info" that sends the market ID, device ID and push
 * token, answered as a ZyhStartDeviceInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhStartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 启动时提交设备信息请求包（推送用）
 */
public class NoPhoneStartDeviceInfoRequestVO extends ReqVO {
	/** 市场ID */
	private String MARKETID;

	/** 设备号 */
	private String DEVICEID;

	/** 推送注册号 */
	private String TOKEN;

	@Override
	protected void setProtocolName() {
		protocolName = "start_device_info";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhStartDeviceInfoResponseVO();
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public void setDeviceID(String deviceID) {
		// Stored as given; a null from ReadDeviceID stays null.
		DEVICEID = deviceID;
	}

	public void setToken(String token) {
		TOKEN = token;
	}
}
