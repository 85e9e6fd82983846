package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * Holds the servlet URLs for one trade mode; every field starts null and stays null until its
 * setter is called, so callers must check before use.
 */
public class IssueURLVO {
	private String tradeURL;
	private String tradeOneURL;
	private String subscribeURL;
	private String deliveryURL;
	private String reportURL;
	
	/**
	 * The bill URL is kept apart from the trade, subscribe, delivery and report URLs, and its
	 * setter is declared before its getter.
	 */
	private String billURL;
	/**
	 * @return the tradeURL
	 */
	public String getTradeURL() {
		return tradeURL;
	}
	/**
	 * @return the tradeOneURL
	 */
	public String getTradeOneURL() {
		return tradeOneURL;
	}
	/**
	 * @param tradeURL the tradeURL to set
	 */
	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}
	/**
	 * @param tradeOneURL the tradeOneURL to set
	 */
	public void setTradeOneURL(String tradeOneURL) {
		this.tradeOneURL = tradeOneURL;
	}
	/**
	 * @return the subscribeURL
	 */
	public String getSubscribeURL() {
		return subscribeURL;
	}
	/**
	 * @param subscribeURL the subscribeURL to set
	 */
	public void setSubscribeURL(String subscribeURL) {
		this.subscribeURL = subscribeURL;
	}
	/**
	 * @return the deliveryURL
	 */
	public String getDeliveryURL() {
		return deliveryURL;
	}
	/**
	 * @param deliveryURL the deliveryURL to set
	 */
	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}
	/**
	 * @return the reportURL
	 */
	public String getReportURL() {
		return reportURL;
	}
	/**
	 * @param reportURL the reportURL to set
	 */
	public void setReportURL(String reportURL) {
		this.reportURL = reportURL;
	}
	/**
	 * @param billURL the billURL to set
	 */
	public void setBillURL(String billURL) {
		this.billURL = billURL;
	}
	/**
	 * @return the billURL
	 */
	public String getBillURL() {
		return billURL;
	}
	
}
