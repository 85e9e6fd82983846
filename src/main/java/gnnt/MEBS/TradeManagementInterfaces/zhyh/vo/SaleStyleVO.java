/*
 * Holds three boolean sale-style switches, each with a getter and a setter.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 销售模式的配置：是否允许买入挂单，是否有提货商城和仓单管理网页
 */
public class SaleStyleVO {
	/**
	 * Each flag defaults to false, so an instance never set reports no buy pending orders, no
	 * store pick-up and no bill management page.
	 */
	private boolean supportBuyPendingOrder;
	private boolean supportStorePickUpGoods;
	private boolean billManagementWeb;

	public boolean isSupportBuyPendingOrder() {
		return supportBuyPendingOrder;
	}

	public void setSupportBuyPendingOrder(boolean supportBuyPendingOrder) {
		this.supportBuyPendingOrder = supportBuyPendingOrder;
	}

	public boolean isSupportStorePickUpGoods() {
		return supportStorePickUpGoods;
	}

	public void setSupportStorePickUpGoods(boolean supportStorePickUpGoods) {
		this.supportStorePickUpGoods = supportStorePickUpGoods;
	}

	public boolean isBillManagementWeb() {
		return billManagementWeb;
	}

	public void setBillManagementWeb(boolean billManagementWeb) {
		this.billManagementWeb = billManagementWeb;
	}
}
