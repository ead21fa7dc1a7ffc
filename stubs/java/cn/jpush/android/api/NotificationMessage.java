// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage: a notification push.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
