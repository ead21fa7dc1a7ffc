package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as a user meets it: the launcher asks for the privacy agreement; refusing opens the guest
 * wallpaper list.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void startTheServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend.BackendServer.startShared();
    }

    @After
    public void defaultAnswer() {
        System.clearProperty("app.answer");
    }

    @Test
    public void refusingOpensTheGuestWallpaperList() throws Exception {
        System.setProperty("app.answer", "negative");
        Activity last = new AppRunner().run(AppRunner.launcherIntent());
        assertEquals("com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct", last.getClass().getName());
    }
}
