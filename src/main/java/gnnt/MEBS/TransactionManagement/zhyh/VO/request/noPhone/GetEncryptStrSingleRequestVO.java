/*
 * Builds the encryptstr request that asks for the login IC string. It carries the market, the
 * trader, a DES-encrypted password string, and the answer to a check number together with that
 * check's ID. The ID comes from the getnumber reply, and MDEncrypt computes an answer of this
 * kind. The reply, GetEncryptStrSingleResponseVO, returns the string in JMC.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;

/**
 * 取登录加密串请求包
 */
public class GetEncryptStrSingleRequestVO extends ReqVO {
	/** 市场ID */
	private String MARKET_ID;

	/** DES 加密的 市场ID+交易员ID+密码+日期 */
	private String PASSWORD;

	/** 交易员ID */
	private String USER_ID;

	/** 校验数的应答 */
	private String ANSWER;

	/** 校验的ID */
	private String ID;

	@Override
	protected void setProtocolName() {
		protocolName = "encryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new GetEncryptStrSingleResponseVO();
	}

	public void setMarketID(String marketID) {
		MARKET_ID = marketID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public void setUserID(String userID) {
		USER_ID = userID;
	}

	public void setAnswer(String answer) {
		ANSWER = answer;
	}

	public void setId(String id) {
		ID = id;
	}
}
