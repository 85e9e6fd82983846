/*
 * Keeps the per-market, per-trader random key in the TRADE_CONFIGURATION preferences, and checks
 * whether any trade mode on an account can still be logged into.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;

/**
 * 交易登录工具
 */
public class TradeLoginUtil {
	/**
	 * @return 该市场该交易员上次登录返回的随机码，没有时为 ""
	 */
	public static String getRandomKey(Context context, String marketId, String traderId) {
		// Example: market "M1" and trader "T1" use the key "randomKey_M1_T1"; setRandomKey writes
		// the same key, so each pair keeps its own value.
		return context.getSharedPreferences(Constants.TRADE_CONFIGURATION, Context.MODE_PRIVATE)
				.getString("randomKey_" + marketId + "_" + traderId, "");
	}

	public static void setRandomKey(Context context, String marketId, String traderId, String randomKey) {
		// commit() writes synchronously on the calling thread.
		context.getSharedPreferences(Constants.TRADE_CONFIGURATION, Context.MODE_PRIVATE).edit()
				.putString("randomKey_" + marketId + "_" + traderId, randomKey).commit();
	}

	/**
	 * @return 还有可登录的交易模式（有权限且有服务器；非 M6 账号不含银行模式）时为 true
	 */
	public static boolean isAllModePermission(TradeMangerExtVO tradeMangerExtVO) {
		for (TradeModeVO mode : tradeMangerExtVO.getModeList()) {
			// Returns at the first mode that has permission, is active, and is either on an M6
			// account or not the bank mode; an empty mode list gives false.
			if (mode.isHasPermission() && mode.isActivity()
					&& (tradeMangerExtVO.getTradeVO().isSupportM6() || !Constants.TRADE_MODE_BANK.equals(mode.getTradeModeId()))) {
				return true;
			}
		}
		return false;
	}
}
