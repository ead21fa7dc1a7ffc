/*
 * Opens the first generation's widget screens under Robolectric. One test launches the configure
 * activity with the platform's configure action and a widget id, then reads the result code it has
 * set. The other calls WidgetGuideHelper.showGuide, takes the intent it started and builds the
 * tutorial activity from that intent.
 */
package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.WidgetGuideHelper;

/** The first generation's screens: the widget configuration step and the tutorial page that the guides open. */
@RunWith(RobolectricTestRunner.class)
public class GenOneScreensTest {

    @Test
    public void configureStepCancelsThePlacementUntilConfigured() {
        // The platform's configure action with EXTRA_APPWIDGET_ID 5, the form a launcher uses when
        // a placed widget needs setup first.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), AppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        AppWidgetConfigureActivity act = Robolectric.buildActivity(AppWidgetConfigureActivity.class, configure).setup().get();
        // Checked right after setup: a configure screen that ends with RESULT_CANCELED makes the
        // launcher drop the widget.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(act).getResultCode());
    }

    @Test
    public void guideOpensTheTutorialPage() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetGuideHelper.showGuide(app);
        // Takes the intent that showGuide started; this is null if nothing was started, and the
        // next line would then throw.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetCourseAct.class.getName(), next.getComponent().getClassName());
        WidgetCourseAct course = Robolectric.buildActivity(WidgetCourseAct.class, next).setup().get();
        // Not finishing after setup shows the tutorial page accepted the intent built by
        // showGuide.
        assertFalse(course.isFinishing());
    }
}
