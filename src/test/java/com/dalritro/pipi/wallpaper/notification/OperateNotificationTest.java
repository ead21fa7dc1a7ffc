/*
 * Calls the notification's broadcast receiver directly with the Robolectric application and reads
 * the next started activity from the application's shadow. A tap intent whose extra carries the
 * LayoutBackground id must start the component of the app's launch intent from the package
 * manager. An intent with no extras must start nothing.
 */
package com.dalritro.pipi.wallpaper.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;

import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast;
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.StringCipher;

/** A tap on the wallpaper-control notification's body (its receiver, through NotificationConfig) opens the app. */
@RunWith(RobolectricTestRunner.class)
public class OperateNotificationTest {

    @Test
    public void tapOnTheBodyOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver picks its action from this extra; here the value is the LayoutBackground
        // entry's id.
        Intent tap = new Intent().putExtra(StringCipher.decrypt(""), PendingIntentEnum.LayoutBackground.getId());
        new OperateNotificationBroadcast().onReceive(app, tap);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the components are compared, because the flags and extras of the started intent
        // need not match the launch intent's.
        assertEquals(launch.getComponent(), started.getComponent());
    }

    @Test
    public void unknownOperationDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new OperateNotificationBroadcast().onReceive(app, new Intent());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
