package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start as a user meets it: agreeing to the privacy agreement goes through the launch steps to
 * MainActivity with its bottom tabs. Left out of the build (src/test/excludes.txt) while the hidden preference keys
 * and colours stop the start (README, "Hidden strings at run time").
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchToMainTest {
    private static final List<String> TAB_PAGES = List.of(
            "com.dalritro.pipi.wallpaper.home.fragment.MainFragment",
            "com.dalritro.pipi.wallpaper.theme.ThemeFragment",
            "com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment",
            "com.dalritro.pipi.wallpaper.mine.MineFragment",
            "com.dalritro.pipi.wallpaper.nature.NatureMineFragment");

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
    public void agreeingOpensMainActivityWhoseTabsEachOpenTheirPage() throws Exception {
        System.setProperty("app.answer", "positive");
        AppRunner runner = new AppRunner();
        Activity last = runner.run(AppRunner.launcherIntent());

        assertEquals("com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity", runner.opened.get(0).getClass().getName());
        assertEquals("com.dalritro.pipi.wallpaper.main.MainActivity", last.getClass().getName());
        TabLayout tabs = last.findViewById(R.id.tabLayout);
        ViewPager2 pages = last.findViewById(R.id.viewPager);
        assertTrue("tabs: " + tabs.getTabCount(), tabs.getTabCount() >= 4);
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pages.getCurrentItem());
            assertTrue("tab " + i + " shows " + resumedPage(last), TAB_PAGES.contains(resumedPage(last)));
        }
    }

    private static String resumedPage(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return fragment.getClass().getName();
            }
        }
        return "none";
    }
}
