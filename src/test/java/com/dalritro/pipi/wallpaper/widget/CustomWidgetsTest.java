/*
 * Places the week, quick-entry and hot-list custom widgets through Robolectric's AppWidgetManager
 * shadow and waits for the shared backend's data to reach their views. Each test starts the
 * backend first and then creates the widgets, and creating them runs their providers' first
 * update. Backend.await then polls a view's text until the expected value appears, and only then
 * are the other fields compared.
 */
package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.net.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import backend.BackendServer;

/** The custom widgets draw today's recommendation from the server when the launcher updates them. */
@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

    /**
     * Finds the view by id in a rendered widget and returns its text as a String; the cast throws
     * if that id is not a TextView.
     */
    private static String text(View widget, int id) {
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    @Test
    public void weekAndQuickEntryWidgetsShowTodaysRecommendation() throws Exception {
        BackendServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(app));

        int week = launcher.createWidget(AppWeekWidget.class, R.layout.layout_rv_week_widget);
        int quick = launcher.createWidget(AppQuickEntryWidget.class, R.layout.layout_rv_quick_entry_widget);
        // Waits for the server's description in the week widget. The quick-entry count further
        // down has no wait of its own, so it relies on that data having arrived by this point.
        Backend.await(() -> text(launcher.getViewFor(week), R.id.tvDes).equals("清凉的夏天"));

        assertEquals("2026.12.17", text(launcher.getViewFor(week), R.id.tvWeekDayEn));
        // GregorianCalendar months count from zero, so 11 is December: this is the weekday name of
        // 17 December 2026 in the default locale, the date the week widget shows.
        String thursday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new GregorianCalendar(2026, 11, 17).getTime());
        assertEquals(thursday, text(launcher.getViewFor(week), R.id.tvWeekDay));
        // the day brought three wallpapers (the count's suffix is hidden)
        assertEquals("3", text(launcher.getViewFor(quick), R.id.tvContent));
    }

    @Test
    public void hotListWidgetShowsTheDaysWallpaperCount() throws Exception {
        BackendServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(app));

        // Placed with the quick-entry layout; this await on tvContent reading "3" is the test's
        // only check.
        int hot = launcher.createWidget(AppHotListWidget.class, R.layout.layout_rv_quick_entry_widget);
        Backend.await(() -> text(launcher.getViewFor(hot), R.id.tvContent).equals("3"));
    }
}
