/*
 * Entry point to the M6 account's trade-mode modules; its only member creates the sale module.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;

/**
 * M6 账号各交易模式的模块入口
 */
public class TradeModeManagerM6 {
	/**
	 * @return 销售模块（其状态在模块的静态数据中，任一实例均可）
	 */
	public I_M6SaleTrade saleManager() {
		// Each call returns a new SaleM6Manager.
		return new SaleM6Manager();
	}
}
