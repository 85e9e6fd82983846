/*
 * Stand-in for the push service SDK's statistics (com.umeng.message.UTrack): counts the message
 * clicks the app reports, as the push service's statistics would.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;
    private int clickCount;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clickCount++;
    }

    /** Clicks reported so far. */
    public synchronized int getClickCount() {
        return clickCount;
    }
}
