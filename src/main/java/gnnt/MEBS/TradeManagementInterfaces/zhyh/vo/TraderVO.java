/*
 * Plain holder for a logged-in trader's market, IDs, display names and numeric session ID, handed
 * to the sale module's init; it does no checks and derives no values.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 已登录的交易员
 */
public class TraderVO {
	private String marketId;
	private String marketName;
	private String traderId;
	/**
	 * Kept as a long here, while TradeMangerExtVO keeps its session ID as a String, so moving
	 * between them needs a conversion.
	 */
	private long sessionID;
	/**
	 * Separate from traderId; nothing here keeps the two values in step.
	 */
	private String traderIDForDisplay;
	private String traderNameForDisplay;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getTraderIDForDisplay() {
		return traderIDForDisplay;
	}

	public void setTraderIDForDisplay(String traderIDForDisplay) {
		this.traderIDForDisplay = traderIDForDisplay;
	}

	public String getTraderNameForDisplay() {
		return traderNameForDisplay;
	}

	public void setTraderNameForDisplay(String traderNameForDisplay) {
		this.traderNameForDisplay = traderNameForDisplay;
	}
}
