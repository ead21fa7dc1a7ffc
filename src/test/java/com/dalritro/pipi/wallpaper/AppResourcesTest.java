package com.dalritro.pipi.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build makes one resource table that the app's three R classes all point into, and Robolectric loads it. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    @Test
    public void theThreeRClassesNameTheSameResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.galvafen.xybz", context.getPackageName());
        assertEquals(com.galvafen.xybz.R.string.app_name, R.string.app_name);
        assertEquals(com.galvafen.xybz.R.string.app_name, com.dalritro.pipi.wallpaper.textlock.R.string.app_name);
        assertEquals("Wallpaper", context.getString(R.string.app_name));
    }
}
