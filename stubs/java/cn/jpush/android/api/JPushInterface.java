// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: without the push service there is no badge to set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setBadgeNumber(Context context, int number) {
    }
}
