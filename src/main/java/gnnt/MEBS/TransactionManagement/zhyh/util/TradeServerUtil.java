/*
 * Chooses a trade mode's server from a list of typed entries: type 2 for M6 accounts and type 1
 * otherwise. It sets the mode's address from the first matching entry and marks the mode active,
 * or marks it inactive if none matches.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.TextUtils;

import java.util.List;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

/**
 * 交易模式服务器的选择
 */
public class TradeServerUtil {
	/** 服务器类型：旧版交易服务器 */
	public static final String SERVER_TYPE_OLD = "1";

	/** 服务器类型：M6 交易服务器 */
	public static final String SERVER_TYPE_M6 = "2";

	/**
	 * 从模式的服务器中取账号对应类型（M6 或旧版）的第一个，设为模式的地址；没有时模式不可用
	 */
	public static void dealMultiTypeUrl(List<QueryTradeServerRepVO.ServerInfo> list, TradeModeVO mode,
			TradeMangerExtVO tradeMangerExtVO, boolean isSupportM6) {
		// The account's M6 flag alone picks the server type to look for.
		String type = isSupportM6 ? SERVER_TYPE_M6 : SERVER_TYPE_OLD;
		for (QueryTradeServerRepVO.ServerInfo info : list) {
			// Entries with an empty URL are skipped even when their type matches, and the first
			// valid match wins.
			if (type.equals(info.getTRADETYPE()) && !TextUtils.isEmpty(info.getTRADEURL())) {
				mode.setHttpCommunicateMode(info.getTRADEURL(), false);
				mode.setActivity(true);
				return;
			}
		}
		// Reached when no entry matches or the list is empty, so the mode is left unusable.
		mode.setActivity(false);
	}
}
