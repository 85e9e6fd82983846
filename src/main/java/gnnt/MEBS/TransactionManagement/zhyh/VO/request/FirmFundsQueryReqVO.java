/*
 * Builds the firm_funds_query request from a trader ID and session ID.
 * TradeMainFragment.queryMemoryDataTradeMode sends it to one trade mode's server and treats a
 * non-negative reply code as proof that the session works there.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.FirmFundsQueryRepVO;

/**
 * 交易模式的资金查询请求包（进入交易功能前确认该模式的会话）
 */
public class FirmFundsQueryReqVO extends ReqVO {
	/** 交易员ID */
	private String U;

	/** 会话ID */
	private String SI;

	@Override
	protected void setProtocolName() {
		protocolName = "firm_funds_query";
	}

	@Override
	public RepVO getRepVO() {
		return new FirmFundsQueryRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setSessionID(String sessionID) {
		SI = sessionID;
	}
}
