/*
 * Stand-in for the push service SDK's agent (com.umeng.message.PushAgent): keeps the app's
 * handlers, and delivers messages to them as the push service would. deliver() and click() are
 * the stand-in's own way in, for the start command (stubs/run: push ...) and the tests.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean mergeNotification = true;
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * The argument is ignored in this stub; the push SDK uses it to turn its debug logging on or
     * off.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void setMergeNotificaiton(boolean merge) {
        mergeNotification = merge;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * A message arrives: a custom message goes to the message handler, a notification is shown
     * (each in its own place unless merging is on). Call on the main thread.
     */
    public void deliver(UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(mergeNotification ? 0 : ++notificationId, notification);
        }
    }

    /** The user taps the notification of a message (custom action). Call on the main thread. */
    public void click(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
