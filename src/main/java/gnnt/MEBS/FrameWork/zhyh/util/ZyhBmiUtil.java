/*
 * Starts the callback thread at once, so startup continues on that thread.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;

/**
 * 启动时的宗易汇附加信息处理；处理完成后执行回调线程，继续启动流程
 */
public class ZyhBmiUtil {

	public void getZyhBmi(String userID, Activity activity, Thread callback) {
		callback.start();
	}
}
