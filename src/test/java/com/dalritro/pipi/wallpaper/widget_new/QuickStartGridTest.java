/*
 * Checks how QuickStartWidgetHelper finds a quick-start grid's column count and sizes its cells.
 * While the WidgetInfo has no saved value, getWidgetType gives the style's own count. Once a
 * config with 4 columns is stored as Gson JSON in the value, that stored count is used. The cell
 * size is the bali dimension divided by the column count.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig;
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WidgetInfo;

/** The quick-start grid widget: its row width comes from the saved options, or from its style when none are saved. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartGridTest {
    @Test
    public void savedColumnsWinOverTheStylesOwn() {
        WidgetInfo info = new WidgetInfo();
        info.setCode(WidgetType.Quick_Start_Grid_42.getCode());
        // No value is saved yet, so this is the Quick_Start_Grid_42 style's own column count, 5.
        assertEquals(5, QuickStartWidgetHelper.INSTANCE.getWidgetType(info));

        // The style's default config; setCurNum below changes only its column count.
        QuickStartGridConfig config = QuickStartGridConfig.Companion.createForWidgetType(info.getCode());
        config.getIconColumnNum().setCurNum(4);
        // Stored as Gson JSON, the form getWidgetType reads back.
        info.setValue(new Gson().toJson(config));
        assertEquals(4, QuickStartWidgetHelper.INSTANCE.getWidgetType(info));
        // The default config's app list holds 25 entries, and changing the columns leaves it
        // unchanged.
        assertEquals(25, config.getAppList().size());

        Context context = RuntimeEnvironment.getApplication();
        int width = context.getResources().getDimensionPixelSize(com.galvafen.xybz.R.dimen.bali);
        // Integer division of the bali width by 4 columns: for example, 1000 px gives 250.
        assertEquals(width / 4, QuickStartWidgetHelper.INSTANCE.getItemSize(context, info, 4));
    }
}
