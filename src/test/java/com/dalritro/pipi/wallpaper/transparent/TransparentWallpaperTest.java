/*
 * Two Robolectric checks of the transparent wallpaper. One opens TransparentActivity with the
 * shared backend running, taps its set-up view, and expects the next started activity to be
 * GrantVipAct. The other creates TransparentWallpaperService2, asks it for an engine, and expects
 * a CameraEngine. It then switches that engine's visibility on and off, which passes as long as
 * neither call throws.
 */
package com.dalritro.pipi.wallpaper.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import com.dalritro.pipi.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The transparent wallpaper: its screen is VIP-gated, its service hands the system a camera engine. */
@RunWith(RobolectricTestRunner.class)
public class TransparentWallpaperTest {

    @Test
    public void setWithoutVipOpensTheVipScreen() throws Exception {
        backend.BackendServer.startShared();
        Activity activity = Robolectric.buildActivity(TransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class)).setup().get();
        activity.findViewById(R.id.transparent_screen_setup).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The class is compared by its name as a string, so renaming or moving GrantVipAct breaks
        // this test without a compile error.
        assertEquals("com.dalritro.pipi.wallpaper.vip.GrantVipAct", next.getComponent().getClassName());
    }

    @Test
    public void serviceGivesTheCameraEngine() {
        // create() runs the service's onCreate before onCreateEngine is called, as the system
        // does.
        TransparentWallpaperService2 service = Robolectric.buildService(TransparentWallpaperService2.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        assertTrue(engine instanceof TransparentWallpaperService2.CameraEngine);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
    }
}
