/*
 * Feeds push payloads to PushNotificationCustomManager and checks where they lead. openedFor
 * builds a tap intent whose extra holds a JSON message with a targetPage, then reads back the
 * activity started from a plain launcher activity and asserts the new-task flag on it. The routing
 * test maps pages 1 to 4 onto their screens. The other tests check that a message with an empty
 * picture list reaches showNotification, and that an ordinary view link is not taken for a
 * day-recommend push.
 */
package com.dalritro.pipi.wallpaper.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import unnamed.StringCipher;

/** A tap on the custom push notification opens the page its message names (PageRouter), with the push marks. */
@RunWith(RobolectricTestRunner.class)
public class PushTapRoutingTest {

    /**
     * Each call builds a fresh launcher activity, so getNextStartedActivity sees only this call's
     * start; for example, targetPage 3 returns the transparent activity's class name.
     */
    private static String openedFor(int targetPage) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Intent tap = new Intent().putExtra(StringCipher.decrypt(""), "{\"targetPage\":" + targetPage + ",\"extra\":\"x\"}");
        PushNotificationCustomManager.INSTANCE.openFromNotification(launcher, tap);
        Intent opened = Shadows.shadowOf(launcher).getNextStartedActivity();
        // assertEquals on the whole flag value requires new-task to be the only flag set, not
        // merely one of them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        return opened.getComponent().getClassName();
    }

    @Test
    public void eachTargetPageOpensItsScreen() {
        assertEquals(DayRecommendActivity.class.getName(), openedFor(2));
        assertEquals(TransparentActivity.class.getName(), openedFor(3));
        assertEquals(HotSubjectWallpaperListAct.class.getName(), openedFor(4));
        assertEquals("com.dalritro.pipi.wallpaper.main.MainActivity", openedFor(1));
    }

    @Test
    public void aMessageWithNoPictureGoesOnToTheShowStep() {
        // showNotification asks getSystemService(StringCipher.decrypt("")) for the NotificationManager and stops there
        NullPointerException stop = assertThrows(NullPointerException.class, () -> PushNotificationCustomManager.INSTANCE
                .onMessage(RuntimeEnvironment.getApplication(), "{\"backgroundColor\":\"#ff0000\",\"imageArrList\":[]}"));
        // The stack trace shows that the failure arose inside showNotification and not earlier in
        // onMessage, so a message with an empty imageArrList went straight on to the show step.
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("showNotification")));
    }

    @Test
    public void aLinkIsNoDayRecommendPush() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/wallpaper/1"));
        assertFalse(DayRecommendActivity.Companion.isPushIntent(link));
    }
}
