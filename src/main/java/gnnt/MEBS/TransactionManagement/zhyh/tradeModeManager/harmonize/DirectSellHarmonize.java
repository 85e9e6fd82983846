/*
 * Gives the pending-order style for direct-sell servers; the answer is -1 whatever the URL or
 * flag.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

/**
 * 直销模式：取该服务器的挂单方式
 */
public class DirectSellHarmonize {
	public DirectSellHarmonize(boolean isSupportM6) {
	}

	/**
	 * @return 挂单方式；本应用不含直销模块，挂单方式未知，为 -1
	 */
	public int getPendingOrderStyle(String url) {
		return -1;
	}
}
