/*
 * Checks that TextLockSelectAppDialog lists launchable apps from the package manager and hands
 * back only the ticked ones. Two packages are registered with Robolectric's ShadowPackageManager,
 * each with a MAIN/LAUNCHER activity. The dialog is shown and its list laid out so rows exist,
 * then the second row is tapped and the confirm button passes the selection to the callback.
 */
package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog;
import com.dalritro.pipi.wallpaper.theme.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Choosing the apps to lock: the installed launcher apps are listed, and the ticked ones are handed back. */
@RunWith(RobolectricTestRunner.class)
public class TextLockSelectAppDialogTest {

    /**
     * Registers a package as a launcher query would find it: the package with its ApplicationInfo,
     * an activity named pkg + ".Main", and on that activity an ACTION_MAIN filter with
     * CATEGORY_LAUNCHER, which is what lets it answer such an intent query.
     */
    private static void install(ShadowPackageManager pm, String pkg) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void tickedAppsAreHandedBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());
        install(pm, "com.example.chat");
        install(pm, "com.example.mail");

        List<AppInfoBean> chosen = new ArrayList<>();
        TextLockSelectAppDialog dialog = new TextLockSelectAppDialog(activity, PageTag.LOCK_SETTING_PARAMETER, list -> {
            chosen.addAll(list);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rcvSelectApp);
        // RecyclerView creates and binds view holders only during layout, so without measure and
        // layout findViewHolderForAdapterPosition below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is expected to be com.example.mail, so the list shows chat before mail.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((TextView) dialog.findViewById(R.id.tvSelectConfirm)).performClick();
        // Only the tapped row comes back; the other stays unticked.
        assertEquals(1, chosen.size());
        assertEquals("com.example.mail", chosen.get(0).getPackageName());
    }
}
