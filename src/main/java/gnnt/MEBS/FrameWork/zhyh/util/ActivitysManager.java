/*
 * Tracks open activities in creation order as BaseActivity adds and removes them. currentActivity
 * returns the newest one, and exit stops MainService first and then finishes all of them. Every
 * method locks the instance.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import gnnt.MEBS.FrameWork.zhyh.service.MainService;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面管理，用于退出程序
 */
public class ActivitysManager {
	private static ActivitysManager instance;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized ActivitysManager getInstance() {
		if (instance == null) {
			instance = new ActivitysManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** 当前（最后打开的）页面，没有时为 null */
	public synchronized Activity currentActivity() {
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}

	/**
	 * 退出程序：关闭所有页面并停止主服务
	 *
	 * @param isKillProcess 是否同时结束进程
	 */
	public synchronized void exit(boolean isKillProcess) {
		if (!mActivities.isEmpty()) {
			Activity activity = mActivities.get(0);
			// The first activity serves as the context for stopping the service; with no
			// activities the service is not stopped.
			activity.stopService(new Intent(activity, MainService.class));
		}
		// A copy is iterated so that removals made while finishing cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		// Cleared now because the onDestroy removals arrive later.
		mActivities.clear();
		if (isKillProcess) {
			Process.killProcess(Process.myPid());
		}
	}
}
