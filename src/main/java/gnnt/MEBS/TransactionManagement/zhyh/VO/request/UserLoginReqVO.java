/*
 * Builds the user_login request from the trader ID, password, IC check string and random key, and
 * pairs it with UserLoginRepVO. RANDOM_KEY is the value returned by the previous login, which
 * TradeLoginUtil stores per market and trader.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

/**
 * 交易登录请求包
 */
public class UserLoginReqVO extends ReqVO {
	/** 交易员ID */
	private String USER_ID;

	/** 密码 */
	private String PASSWORD;

	/** 加密串（校验码） */
	private String IC;

	/** 上次登录返回的随机码 */
	private String RANDOM_KEY;

	@Override
	protected void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLoginRepVO();
	}

	public void setUserID(String userID) {
		USER_ID = userID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public void setIC(String ic) {
		IC = ic;
	}

	public void setRandomKey(String randomKey) {
		RANDOM_KEY = randomKey;
	}
}
