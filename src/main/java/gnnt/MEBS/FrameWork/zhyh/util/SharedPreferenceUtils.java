/*
 * Wraps one private preferences file holding the market update time and the next welcome ad index;
 * both read 0 until they are saved.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架本地保存的设置
 */
public class SharedPreferenceUtils {
	private static final String NAME = "zhyh_framework";
	private static final String MARKET_UPDATE_TIME = "market_update_time";
	private static final String WELCOME_AD_INDEX = "welcome_ad_index";

	private SharedPreferences mPreferences;

	public SharedPreferenceUtils(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 市场信息更新时间 */
	public long getMarketUpdateTime() {
		return mPreferences.getLong(MARKET_UPDATE_TIME, 0);
	}

	public void setMarketUpdateTime(long time) {
		// commit writes synchronously, so the value is on disk when the call returns.
		mPreferences.edit().putLong(MARKET_UPDATE_TIME, time).commit();
	}

	/** 下次显示的欢迎广告下标 */
	public int getWelcomeADIndex() {
		return mPreferences.getInt(WELCOME_AD_INDEX, 0);
	}

	public void setWelcomeADIndex(int index) {
		mPreferences.edit().putInt(WELCOME_AD_INDEX, index).commit();
	}
}
