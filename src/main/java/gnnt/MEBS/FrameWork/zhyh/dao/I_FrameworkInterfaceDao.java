/*
 * Singleton that lets the trade and quotation modules reach each other and the framework.
 * MainActivity registers the trade fragment and QuotationManager through the setters, and until
 * then both getters return null. It also supplies a trade keyboard, the secret text from
 * MemoryData and a way to open NotificationActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.NotificationActivity;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;

/**
 * 框架对各模块提供的接口实现
 */
public class I_FrameworkInterfaceDao implements I_FrameworkInterface {
	private static I_FrameworkInterfaceDao instance;

	private I_TradeManagementInterface mTradeManagementInterfaceDao;

	private I_QuotationInterface mQuotationInterfaceDao;

	public static synchronized I_FrameworkInterfaceDao getInstance() {
		if (instance == null) {
			instance = new I_FrameworkInterfaceDao();
		}
		return instance;
	}

	@Override
	public I_TradeManagementInterface getTradeManagementInterfaceDao() {
		return mTradeManagementInterfaceDao;
	}

	public void setTradeManagementInterfaceDao(I_TradeManagementInterface tradeManagementInterfaceDao) {
		mTradeManagementInterfaceDao = tradeManagementInterfaceDao;
	}

	@Override
	public I_QuotationInterface getQuotationInterfaceDao() {
		return mQuotationInterfaceDao;
	}

	public void setQuotationInterfaceDao(I_QuotationInterface quotationInterfaceDao) {
		mQuotationInterfaceDao = quotationInterfaceDao;
	}

	@Override
	public TradeKeyBoard getTradeKeyboard() {
		// Builds a new keyboard on each call, bound to the most recently created activity; null is
		// passed when no activity is registered.
		return new TradeKeyBoard(ActivitysManager.getInstance().currentActivity());
	}

	@Override
	public String getSecret() {
		return MemoryData.getInstance().getSecret();
	}

	@Override
	public void openWebPage(Context context, String title, String url) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra(NotificationActivity.EXTRA_TITLE, title);
		intent.putExtra(NotificationActivity.EXTRA_URL, url);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
		// not an activity, such as the application.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
