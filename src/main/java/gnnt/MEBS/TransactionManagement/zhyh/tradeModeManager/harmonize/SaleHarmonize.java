/*
 * Looks up the sale-mode style for a trade server URL, delegating to the M6 sale module.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 销售模式：向销售模块取该服务器的挂单方式
 */
public class SaleHarmonize {
	private boolean mIsSupportM6;

	public SaleHarmonize(boolean isSupportM6) {
		mIsSupportM6 = isSupportM6;
	}

	/**
	 * @return 销售模式的配置；非 M6 账号（本应用只有 M6 销售模块）或查询失败时为 null
	 */
	public SaleStyleVO getSaleStyle(String tradeUrl) {
		if (!mIsSupportM6) {
			return null;
		}
		// Only reached for M6 accounts; the module does the lookup for this URL.
		return new TradeModeManagerM6().saleManager().getSaleStyle(tradeUrl);
	}
}
