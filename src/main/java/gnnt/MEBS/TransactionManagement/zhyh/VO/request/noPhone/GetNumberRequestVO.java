/*
 * Builds the getnumber request, which carries only a device ID. Its reply, GetNumberResponseVO,
 * supplies the check number, how to compute the answer, and the check ID.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;

/**
 * 取登录校验数请求包
 */
public class GetNumberRequestVO extends ReqVO {
	/** 设备ID */
	private String ID;

	@Override
	protected void setProtocolName() {
		protocolName = "getnumber";
	}

	@Override
	public RepVO getRepVO() {
		return new GetNumberResponseVO();
	}

	public void setID(String id) {
		ID = id;
	}
}
