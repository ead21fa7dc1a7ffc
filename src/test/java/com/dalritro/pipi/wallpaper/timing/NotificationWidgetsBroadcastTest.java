/*
 * Calls NotificationWidgetsBroadcast.onReceive directly and counts notifications through
 * Robolectric's shadow NotificationManager. Each intent carries an operation type id under the
 * extra key that StringCipher.decrypt returns. A type id of 99 must post nothing. Then each
 * OperationType, in declaration order, must add exactly one notification, posted under 3000 plus
 * its id, whose title is the matching entry of the titles array.
 */
package com.dalritro.pipi.wallpaper.timing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast;
import com.dalritro.pipi.wallpaper.timing.operation.OperationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.StringCipher;

/** Each of the four scheduled broadcasts posts its own notification; an unknown type posts none. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetsBroadcastTest {

    @Test
    public void eachTypePostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationWidgetsBroadcast receiver = new NotificationWidgetsBroadcast();

        receiver.onReceive(app, new Intent().putExtra(StringCipher.decrypt(""), 99));
        assertEquals(0, notifications.size());

        // The titles are paired with OperationType.values() by index, so the two orders must
        // match. With more than four enum values, titles[i] would throw
        // ArrayIndexOutOfBoundsException.
        int[] titles = {R.string.operation_brand_new_title, R.string.operation_daily_title,
                R.string.operation_time_widgets_title, R.string.operation_icon_time_widgets_title};
        OperationType[] types = OperationType.values();
        for (int i = 0; i < types.length; i++) {
            receiver.onReceive(app, new Intent().putExtra(StringCipher.decrypt(""), types[i].getId()));
            // The count grows by one per type; after the third type it must be 3, so no type
            // replaces another's notification.
            assertEquals(i + 1, notifications.size());
            // Notifications are looked up by 3000 plus the type id; a type with id 2 would be
            // looked up as 3002.
            Notification posted = notifications.getNotification(3000 + types[i].getId());
            assertEquals(app.getString(titles[i]), posted.extras.getString(Notification.EXTRA_TITLE));
        }
    }
}
