package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.net.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

import backend.BackendServer;

/** The widget services: WidgetService's tick redraws the clock widgets, WidgetDataService brings the server's data. */
@RunWith(RobolectricTestRunner.class)
public class WidgetServicesTest {

    private static String text(View widget, int id) {
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    @Test
    public void dynamicWallpaperWidgetIsRedrawnOnTheServiceTick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager launcher = Shadows.shadowOf(manager);
        int id = launcher.createWidget(AppWidgetDynamicWallpaper.class, R.layout.layout_rv_dynamic_wallpaper);

        Calendar now = Calendar.getInstance();
        String ymd = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH);
        assertEquals(ymd, text(launcher.getViewFor(id), R.id.ymd));
        assertNotNull(((ImageView) launcher.getViewFor(id).findViewById(R.id.img1)).getDrawable());

        launcher.setAlwaysRecreateViewsDuringUpdate(true);
        manager.updateAppWidget(id, new RemoteViews(app.getPackageName(), R.layout.layout_rv_dynamic_wallpaper));
        assertEquals("", text(launcher.getViewFor(id), R.id.ymd));
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class).create();
        try {
            Backend.await(() -> ymd.equals(text(launcher.getViewFor(id), R.id.ymd)));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void dataServiceBringsTheIconWidgetTodaysRecommendation() throws Exception {
        BackendServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = launcher.createWidget(AppIconWidget.class, R.layout.layout_rv_icon_widget);

        ServiceController<WidgetDataService> service = Robolectric.buildService(WidgetDataService.class).create();
        try {
            Backend.await(() -> "清凉的夏天".equals(text(launcher.getViewFor(id), R.id.tvName)));
        } finally {
            service.destroy();
        }
    }
}
