/*
 * Helpers for the trade zone. They test a login reply for a missing mode permission, set up the M6
 * sale module from a logged-in account, and overlay a screen on the trade container from any
 * thread. The overlay uses the fragment manager and container ID that TradeMainFragment registers
 * in MemoryData.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;


/**
 * 交易管理工具
 */
public class TradeUtils {
	/** 交易服务器的返回码：交易员没有该交易模式的权限 */
	public static final long NO_TRADE_MODE_PERMISSION = -102130010003L;

	/**
	 * @return 登录被拒的原因不是没有该交易模式的权限时为 true（M6 与旧版服务器用同一返回码）
	 */
	public static boolean tradeModePermission(String tradeModeId, long retcode, boolean isSupportM6) {
		// Only the code NO_TRADE_MODE_PERMISSION gives false; every other code, including success
		// codes, gives true.
		return retcode != NO_TRADE_MODE_PERMISSION;
	}

	/**
	 * 以已登录账号初始化 M6 账号销售模式的模块：交易员信息和销售模式的各服务地址
	 */
	public static void initTradeModeInterface(TradeMangerExtVO tradeMangerExtVO) {
		TradeMangerVO trade = tradeMangerExtVO.getTradeVO();
		for (TradeModeVO mode : tradeMangerExtVO.getModeList()) {
			// Only the sale mode of an M6 account initialises the module; other modes and non-M6
			// accounts are skipped.
			if (Constants.TRADE_MODE_SALE.equals(mode.getTradeModeId()) && trade.isSupportM6()) {
				TraderVO traderVO = new TraderVO();
				traderVO.setMarketId(trade.getMarketId());
				traderVO.setMarketName(trade.getMarketNm());
				traderVO.setTraderId(trade.getTrade());
				// Long.parseLong throws NumberFormatException if the session ID is not a decimal
				// number.
				traderVO.setSessionID(Long.parseLong(tradeMangerExtVO.getSessonId()));
				traderVO.setTraderIDForDisplay(tradeMangerExtVO.getLoginProtocolReturnTraderId());
				traderVO.setTraderNameForDisplay(tradeMangerExtVO.getLoginProtocolReturnTraderNm());

				String ip = IpUtil.getIP(mode.getUrl());
				IssueURLVO urlVO = new IssueURLVO();
				urlVO.setTradeURL(mode.getUrl());
				urlVO.setTradeOneURL(ip + Constants.saleFrontendTradeOne);
				urlVO.setSubscribeURL(ip + Constants.saleFrontendSubscribe);
				urlVO.setDeliveryURL(ip + Constants.saleFrontendDelivery);
				urlVO.setReportURL(ip + Constants.assetUrlSuffix);
				urlVO.setBillURL(ip + Constants.billUrlSuffix);

				// The trader, the URLs and the framework interface all go to a fresh manager; its
				// comment says the module keeps this state statically.
				new TradeModeManagerM6().saleManager().init(traderVO, urlVO, MemoryData.getInstance().getI_FrameworkInterface());
			}
		}
	}

	/**
	 * 在交易区显示功能界面（盖住当前界面，可在主线程以外调用）
	 *
	 * @param type 1：放入返回栈，返回键回到原界面
	 */
	public static void addFragmentShowOperty(final Fragment fragment, final FragmentManager fragmentManager, final int type) {
		// Posting to the main looper lets background threads call this, because fragment
		// transactions must run on the main thread.
		new Handler(Looper.getMainLooper()).post(new ThreadTry() {
			@Override
			public void runTry() {
				int containerId = MemoryData.getInstance().getTradeContainerId();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The previous top fragment is hidden, not removed, so popping the back-stack
				// entry shows it again.
				Fragment current = fragmentManager.findFragmentById(containerId);
				if (current != null) {
					transaction.hide(current);
				}
				transaction.add(containerId, fragment);
				// Only type 1 adds a back-stack entry, so only such screens are closed by
				// TradeMainFragment.onBackPressed and backToLogin's pop.
				if (type == 1) {
					transaction.addToBackStack(null);
				}
				transaction.commitAllowingStateLoss();
			}
		});
	}
}
