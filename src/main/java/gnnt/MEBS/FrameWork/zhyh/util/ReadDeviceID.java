/*
 * Reads the device's Android ID, turning an empty value into null so that callers test only for
 * null.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 读取设备号
 */
public class ReadDeviceID {

	/**
	 * @return 设备的 Android ID，读不到时为 null
	 */
	public static String getReadDeviceID(Context context) {
		String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(deviceID) ? null : deviceID;
	}
}
