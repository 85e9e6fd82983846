/*
 * Holds one trading account's market, trader ID, password, M6 flag and a user ID, and derives a
 * unique account tag from the market and the trader.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 交易账号：市场、交易员和密码
 */
public class TradeMangerVO {
	private String marketId;
	private String marketNm;
	private String trade;
	private String tradePwd;
	private boolean supportM6;
	private String zhyUserId;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketNm() {
		return marketNm;
	}

	public void setMarketNm(String marketNm) {
		this.marketNm = marketNm;
	}

	/** 交易员ID（登录后为登录协议返回的交易员ID） */
	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public boolean isSupportM6() {
		return supportM6;
	}

	public void setSupportM6(boolean supportM6) {
		this.supportM6 = supportM6;
	}

	/** 宗易汇用户ID */
	public void setZhyUserId(String zhyUserId) {
		this.zhyUserId = zhyUserId;
	}

	/** 账号的唯一标识：市场ID_交易员ID */
	public String getTradeUniqueTag() {
		// String concatenation turns a null into "null": market "M1" with trader "T01" gives
		// "M1_T01", and the same market with a null trader gives "M1_null".
		return marketId + "_" + trade;
	}
}
