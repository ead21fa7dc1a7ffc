/*
 * Drives TextLockManager from a bare AppCompatActivity in two ways. Enabling the lock without
 * overlay or accessibility grants adds permission prompts into the activity's views and leaves the
 * lock off. Requesting the decorate permission starts PermissionForDecorateViewActivity, and that
 * page, once torn down, hands a result code back through the caller's callback.
 */
package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The lock's permissions: enabling waits for overlay and accessibility, and the permission page answers its caller. */
@RunWith(RobolectricTestRunner.class)
public class TextLockPermissionTest {
    /**
     * A plain host with no layout of its own, so any prompt view found in it was added by the code
     * under test.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void enablingWithoutPermissionsAsksForThem() {
        TextLockManager.INSTANCE.setTextLock(activity, new WallPaperBean(0), () -> kotlin.Unit.INSTANCE);
        // Runs pending main-thread work so the prompt views are attached before they are looked
        // up.
        AppRunner.idle();
        assertNotNull(activity.findViewById(R.id.tvFloatPermission));
        assertNotNull(activity.findViewById(R.id.tvAdPermission));
        assertFalse(TextLockManager.INSTANCE.isTextLockEnabled());
    }

    @Test
    public void permissionPageAnswersTheCallerWhenLeft() {
        List<Integer> results = new ArrayList<>();
        TextLockManager.INSTANCE.requestDecoratePermission(activity, results::add);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionForDecorateViewActivity.class.getName(), started.getComponent().getClassName());

        // Only create and destroy, with no user action, and the callback is expected to get
        // exactly one value, 0.
        Robolectric.buildActivity(PermissionForDecorateViewActivity.class, started).create().destroy();
        assertEquals(List.of(0), results);
    }
}
