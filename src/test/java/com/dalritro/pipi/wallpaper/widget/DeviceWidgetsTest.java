/*
 * Places all nine AppWidget providers on the shadow launcher and checks the device texts each one
 * draws on its first update. Free storage is fixed by registering StatFs figures for external
 * storage before any widget is created. The expected text is Formatter.formatFileSize over 400
 * free blocks. ShadowWidgetHost is installed through @Config, so an update sent for a whole
 * provider reaches each placed widget of it. The expected weekday is TimeUtils.getChineseWeek for
 * the current date.
 */
package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.dalritro.pipi.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Date;

/** AppWidget1 to 9 on the launcher: each update draws the date, free storage, device and days-left texts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class DeviceWidgetsTest {

    /**
     * Returns a widget TextView's text as a String; the cast throws if the id names another kind
     * of view.
     */
    private static String text(View widget, int id) {
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    @Test
    public void eachUpdateDrawsTheDeviceState() {
        Application app = RuntimeEnvironment.getApplication();
        // 1000 total blocks, with 400 free and 400 available. This comes before createWidget
        // because the widgets draw free storage as they are created.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        // Expected free space: 400 blocks times the shadow's block size, formatted for the app's
        // locale.
        String free = Formatter.formatFileSize(app, 400L * ShadowStatFs.BLOCK_SIZE);
        ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(app));

        // providers and layouts are parallel arrays: index i pairs AppWidget(i+1) with
        // app_widget(i+1), and ids[i] keeps the id of the widget created from that pair.
        Class<?>[] providers = {AppWidget1.class, AppWidget2.class, AppWidget3.class, AppWidget4.class, AppWidget5.class,
                AppWidget6.class, AppWidget7.class, AppWidget8.class, AppWidget9.class};
        int[] layouts = {R.layout.app_widget1, R.layout.app_widget2, R.layout.app_widget3, R.layout.app_widget4,
                R.layout.app_widget5, R.layout.app_widget6, R.layout.app_widget7, R.layout.app_widget8, R.layout.app_widget9};
        int[] ids = new int[9];
        for (int i = 0; i < 9; i++) {
            // The array holds Class<?>, while createWidget needs an AppWidgetProvider subclass,
            // hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) providers[i];
            ids[i] = launcher.createWidget(provider, layouts[i]);
        }

        // Computed from the current date, as the widgets' date texts are.
        String week = TimeUtils.getChineseWeek(new Date());
        View w1 = launcher.getViewFor(ids[0]);
        assertTrue(text(w1, R.id.tvDate).contains(week));
        assertEquals(free, text(w1, R.id.tvStorageNum));
        // AppWidget2 shows the manufacturer and the model joined by one space.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(launcher.getViewFor(ids[1]), R.id.tvModel));
        assertEquals(free, text(launcher.getViewFor(ids[4]), R.id.tvStorageNum));
        assertTrue(text(launcher.getViewFor(ids[5]), R.id.tvDate).contains(week));
        assertEquals(week, text(launcher.getViewFor(ids[6]), R.id.tvAppWeightWeek));
        // The days-left figure depends on today's date, so it is only required to parse as an
        // integer of 0 or more.
        assertTrue(Integer.parseInt(text(launcher.getViewFor(ids[7]), R.id.tvDay)) >= 0);
    }
}
