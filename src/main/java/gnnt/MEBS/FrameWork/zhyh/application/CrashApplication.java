/*
 * Sets up push message handling when the application process starts. onCreate calls
 * recieviceMessage, which configures the push agent and installs two handlers. The message handler
 * tracks clicks on custom messages and builds a custom notification view for messages with builder
 * id 1. The click handler stores the message's custom payload in detailUrl, then opens
 * NotificationActivity if MainService is found running, or WelcomeActivity if not. detailUrl and
 * tradeTOMember are public fields on the application object, so any code holding that object can
 * read them.
 */
package gnnt.MEBS.FrameWork.zhyh.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NotificationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;

import java.util.List;

/**
 * 
 * @Description: Application公用类
 */

public class CrashApplication extends Application {
	/**
	 * Set once in recieviceMessage and kept for the life of the application object.
	 */
	private PushAgent mPushAgent;
	public String tradeTOMember;
	/**
	 * Holds the custom payload of the most recently clicked push notification, written before the
	 * activity it launches starts.
	 */
	public String detailUrl;

	@Override
	public void onCreate() {
		super.onCreate();

		// Application.onCreate runs before any activity of the process, so both handlers are
		// registered before push events for this process are handled.
		recieviceMessage();
	}

	/**
	 * 推送消息处理
	 */
	public void recieviceMessage() {
		mPushAgent = PushAgent.getInstance(this);
		// 调试模式
		mPushAgent.setDebugMode(false);
		mPushAgent.setMergeNotificaiton(false);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// new Handler() binds to the calling thread's looper, so this callback must run on
				// a thread that has one; the click tracking is deferred to that thread.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// 自定义消息的点击统计
						UTrack.getInstance(getApplicationContext())
								.trackMsgClick(msg);
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder id 1 gets the custom layout; any other id returns null, so no
				// notification is built here for it.
				if (msg.builder_id == 1) {
					Notification notification = new Notification();
					RemoteViews myNotiView = new RemoteViews(context
							.getPackageName(), R.layout.notification_view);
					myNotiView.setTextViewText(R.id.tv_notification_title,
							msg.title);
					int identifier = R.drawable.logo;

					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), identifier);
					myNotiView.setImageViewBitmap(
							R.id.iv_notification_large_icon, bitmap);
					// Auto-cancel makes the notification disappear once the user taps it.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.contentView = myNotiView;
					// A small icon is set alongside the custom content view, since the status bar
					// shows the icon rather than the layout.
					notification.icon = R.drawable.notification_small_logo;
					return notification;
				} else {
					return null;
				}
			}

		};
		mPushAgent.setMessageHandler(messageHandler);
		// 用户自定义通知栏消息行为处理

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Assigned before the empty check, so an empty or null payload still overwrites
				// the previous URL and nothing is launched.
				CrashApplication.this.detailUrl = msg.custom;
				if (TextUtils.isEmpty(detailUrl)) {
					return;
				}
				if (isServiceRunning()) {
					Intent push_intent = new Intent(context,
							NotificationActivity.class);
					// The new-task flag is needed because startActivity here runs from the
					// application context, not from an activity.
					push_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(push_intent);
				} else {
					Intent push_intent = new Intent(context,
							WelcomeActivity.class);
					push_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(push_intent);
				}
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * Asks the system for up to 100 running services and returns true only when one matches both
	 * MainService's class name and the given package name.
	 */
	public boolean isServiceRunning() {
		String className = MainService.class.getName();
		ActivityManager myManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(100);
		if (runningService.size() <= 0) {
			return false;
		}
		for (int i = 0; i < runningService.size(); i++) {
			// Both checks must pass: a service with the same class name under a different package
			// does not count.
			if (runningService.get(i).service.getClassName().equals(className)
					&& runningService.get(i).service.getPackageName().equals(
							"gnnt.MEBS.FrameWork3065")) {
				return true;
			}
		}
		return false;
	}
}
