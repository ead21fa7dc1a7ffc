package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.net.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import backend.BackendServer;

/** MyWidgetAct lists the dynamic widget styles from the server; "add" on a style re-skins the widget it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetActTest {

    @Test
    public void styleFromTheServerReskinsThePlacedWidget() throws Exception {
        BackendServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // widget ids start again at 1 in each test, while the manager's cache lives as long as the JVM
        for (int i = 1; i <= 20; i++) Widget4DynamicWallpaperManager.INSTANCE.removeWidget(i);
        int id = launcher.createWidget(AppWidgetDynamicWallpaper.class, R.layout.layout_rv_dynamic_wallpaper);

        MyWidgetAct act = Robolectric.buildActivity(MyWidgetAct.class, new Intent(app, MyWidgetAct.class)).setup().get();
        Backend.await(() -> act.getAdapter().getData().size() == 1);
        assertEquals("dynamic_42", act.getAdapter().getData().get(0).getCode());

        // the widget's click names its slot under a hidden extra key: set as readIntent would have read it
        act.getAdapter().setPosition(id);
        RecyclerView list = act.findViewById(R.id.rcvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tvAddWidget).performClick();

        assertEquals("dynamic_42", Widget4DynamicWallpaperManager.INSTANCE.loadBean().getCode());
        assertEquals(id, Widget4DynamicWallpaperManager.INSTANCE.loadBean().getAppWidgetId());
    }
}
