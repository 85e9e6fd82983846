/*
 * Stand-in for the push service SDK's message (com.umeng.message.entity.UMessage): the fields
 * the app reads, plus display_type, which tells how the stand-in delivers it.
 */
package com.umeng.message.entity;

public class UMessage {
    /** "custom": a custom message for the app; "notification": shown in the notification bar. */
    public String display_type = "notification";
    /** Notification layout chosen by the app's message handler. */
    public int builder_id;
    public String title;
    /** Custom content: the app reads it as the URL to show. */
    public String custom;
}
