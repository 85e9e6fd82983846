/*
 * Reads the platform's ANDROID_ID setting through the given context's content resolver.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备ID
 */
public class ReadDeviceID {
	/**
	 * @return Android ID，取不到时为 null
	 */
	public static String getReadDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
