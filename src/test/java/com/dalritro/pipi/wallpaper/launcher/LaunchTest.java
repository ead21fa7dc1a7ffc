/*
 * Starts the app from its launcher intent through AppRunner, with the app.answer system property
 * set to negative, and expects the guest wallpaper list as the last activity. It then taps an item
 * and runs the started intent through the same runner. The detail pager must use
 * Detail4GuestAdapter, and its first fully visible page must show the tapped wallpaper with an
 * image loaded. Native graphics mode is used, so images are really decoded.
 */
package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter;
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user meets it: the launcher asks for the privacy agreement; refusing opens the guest
 * wallpaper list, and a tap on one of its wallpapers opens that wallpaper's guest detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /**
     * Before each test, the blankj Utils is bound to the application and the shared backend is
     * started, since the launch fetches its lists from it.
     */
    @Before
    public void startTheServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend.BackendServer.startShared();
    }

    /**
     * Clears the property so a later test does not inherit the refusal.
     */
    @After
    public void defaultAnswer() {
        System.clearProperty("app.answer");
    }

    @Test
    public void refusingOpensTheGuestWallpaperListAndATapItsDetailPage() throws Exception {
        System.setProperty("app.answer", "negative");
        AppRunner runner = new AppRunner();
        // run returns the last activity reached from the intent; it is matched by class name.
        Activity last = runner.run(AppRunner.launcherIntent());
        assertEquals("com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct", last.getClass().getName());

        RecyclerView list = last.findViewById(R.id.rcvList);
        WallPaperBean tapped = ((WallPaperListAdapter) list.getAdapter()).getData().get(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap's intent is taken from the shadow application and handed back to the runner,
        // which brings up the detail screen.
        Activity detail = runner.run(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView pager = detail.findViewById(R.id.detailRecyclerView);
        assertTrue(pager.getAdapter() instanceof Detail4GuestAdapter);
        // The first completely visible page is the one the user sees. Its bean id must match the
        // tapped one, which shows the pager opened at the tapped wallpaper.
        int page = ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals(tapped.getId(), ((Detail4GuestAdapter) pager.getAdapter()).getData().get(page).getId());
        ImageView shown = pager.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.ivDetail);
        // isShown requires the image view and its ancestors to be visible. A non-null drawable
        // shows that the image was set.
        assertTrue(shown.isShown());
        assertNotNull(shown.getDrawable());
    }
}
