/*
 * Holds the fields of a change-password request and names its protocol change_pwd. getRepVO
 * supplies the empty ChangePwdRepVO that the reply is read into. NewTraderLoginChangePwdActivity
 * fills one request per password type, passing the trader ID and session ID of the logged-in
 * account.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChangePwdRepVO;

/**
 * 修改密码请求包
 */
public class ChangePwdReqVO extends ReqVO {
	/** 交易密码 */
	public static final String TYPE_TRADE = "1";

	/** 资金密码 */
	public static final String TYPE_FUND = "2";

	/** 交易员ID */
	private String U;

	/** 会话ID */
	private String SI;

	/** 密码类型 */
	private String TYPE;

	/** 原密码 */
	private String OLD_PASSWORD;

	/** 新密码 */
	private String NEW_PASSWORD;

	@Override
	protected void setProtocolName() {
		protocolName = "change_pwd";
	}

	@Override
	public RepVO getRepVO() {
		return new ChangePwdRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setSessionID(String sessionID) {
		SI = sessionID;
	}

	/**
	 * Takes TYPE_TRADE or TYPE_FUND; the activity sends the type at the head of its queue.
	 */
	public void setType(String type) {
		TYPE = type;
	}

	public void setOldPassword(String oldPassword) {
		OLD_PASSWORD = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		NEW_PASSWORD = newPassword;
	}
}
