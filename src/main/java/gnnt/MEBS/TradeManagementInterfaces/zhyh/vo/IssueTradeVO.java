/*
 * Carries one commodity to trade between modules: its ID and a price, both plain strings that are
 * never parsed or checked.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 要交易的商品（由行情等模块交给销售模块）
 */
public class IssueTradeVO {
	private String commodityId;

	/** 价格（如行情的最新价） */
	private String price;

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
