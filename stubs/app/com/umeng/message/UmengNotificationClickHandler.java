/*
 * Stand-in for the push service SDK's notification click handler
 * (com.umeng.message.UmengNotificationClickHandler): the member the app overrides.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Called when the user taps the notification of a message with a custom action. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
