/*
 * Stand-in for the push service SDK's message handler (com.umeng.message.UmengMessageHandler):
 * the members the app overrides.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** Called for a custom message. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification to show for a message; null shows none. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
