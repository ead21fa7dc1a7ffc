/*
 * Opens each browsing screen with an explicit intent against the shared backend server. Each test
 * waits with Backend.await until the screen's list has its data, then checks what was loaded and,
 * where there is one, what a click starts. Some checks use the video files the server serves, its
 * request counts, or the feedback it received. The server field keeps the shared instance for
 * those counts.
 */
package com.dalritro.pipi.wallpaper.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.home.act.SuggestAct;
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity;
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity;
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.net.Backend;
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.BackendServer;

/** The browsing lists, each opened as the app opens it, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {
    private BackendServer server;

    @Before
    public void startTheServer() throws Exception {
        server = BackendServer.startShared();
    }

    /**
     * Returns null while the RecyclerView has no adapter yet, which the popular screen's waits
     * rely on.
     */
    private static BaseQuickAdapter<?, ?> listOf(Activity activity, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * setup runs the activity through create, start and resume, so its requests go out before the
     * test waits.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void dayRecommendShowsOneDayAPageAndLoadsTheNextDay() throws Exception {
        DayRecommendActivity activity = (DayRecommendActivity) open(DayRecommendActivity.class);
        BaseQuickAdapter<?, ?> days = listOf(activity, R.id.timeRecyclerView);
        // The screen shows one day per page, so the first load must give exactly one item.
        Backend.await(() -> days.getData().size() == 1);
        DayRecommendDetailsBean first = (DayRecommendDetailsBean) days.getData().get(0);
        assertFalse(first.getWallpaperList().isEmpty());

        // loadMoreToLoading starts the next page as scrolling to the end of the list would; it
        // must add a second, different day.
        days.getLoadMoreModule().loadMoreToLoading();
        Backend.await(() -> days.getData().size() == 2);
        DayRecommendDetailsBean second = (DayRecommendDetailsBean) days.getData().get(1);
        assertFalse(first.getDdStr().equals(second.getDdStr()));
    }

    @Test
    public void popularRecommendShowsOneVideoAndSetStartsItsDownload() throws Exception {
        PopularRecommendActivity activity = (PopularRecommendActivity) open(PopularRecommendActivity.class);
        // The popular screen's adapter appears only some time after the screen opens, so the wait
        // checks for it first.
        Backend.await(() -> listOf(activity, R.id.popularRecyclerView) != null);
        BaseQuickAdapter<?, ?> videos = listOf(activity, R.id.popularRecyclerView);
        Backend.await(() -> videos.getData().size() == 1);
        WallPaperBean video = (WallPaperBean) videos.getData().get(0);
        assertEquals(0, video.getWallpaperType());

        // The file must not exist yet, so that the check at the end proves the set click
        // downloaded it.
        File file = new File(WallPaperModuleHelper.INSTANCE.getWallpaperFilePath(activity, video));
        assertFalse(file.exists());
        activity.findViewById(R.id.popularRecommendSet).performClick();
        // The progress view shows as soon as set is clicked, before any data arrives.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.detailProgress).getVisibility());
        Backend.await(() -> {
            // Each pass also moves the main looper on by 500 ms, so the download's delayed steps
            // run until the progress view is hidden.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the download's own delays
            return activity.findViewById(R.id.detailProgress).getVisibility() == android.view.View.GONE;
        });
        // The saved file must match the server's video byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/files/video/v" + video.getId() + ".mp4")),
                Files.readAllBytes(file.toPath())); // the video itself, not its cover
    }

    @Test
    public void popularRecommendSetOfADownloadedVideoOpensTheLiveWallpaperChooser() throws Exception {
        PopularRecommendActivity activity = (PopularRecommendActivity) open(PopularRecommendActivity.class);
        Backend.await(() -> listOf(activity, R.id.popularRecyclerView) != null
                && listOf(activity, R.id.popularRecyclerView).getData().size() == 1);
        WallPaperBean video = (WallPaperBean) listOf(activity, R.id.popularRecyclerView).getData().get(0);
        // Writing the video to the app's file path first makes it count as downloaded, so set
        // skips the download.
        Files.write(Paths.get(WallPaperModuleHelper.INSTANCE.getWallpaperFilePath(activity, video)),
                Files.readAllBytes(Paths.get("stubs/backend/data/files/video/v" + video.getId() + ".mp4")));
        activity.findViewById(R.id.popularRecommendSet).performClick();
        // With the file in place, set asks the system's live wallpaper chooser to open.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void hotSubjectsListTheTopicsWithTheirWallpapers() throws Exception {
        Activity activity = open(HotSubjectWallpaperListAct.class);
        BaseQuickAdapter<?, ?> topics = listOf(activity, R.id.rcvList4Tag);
        Backend.await(() -> !topics.getData().isEmpty());
        TagGroupBean topic = (TagGroupBean) topics.getData().get(0);
        assertFalse(topic.getName().isEmpty());
        // Each topic must carry more than one wallpaper, not only its name.
        assertTrue(topic.getList().size() > 1);
    }

    @Test
    public void fourKListShowsPagesOfVideos() throws Exception {
        Activity activity = open(WallPaperList44KActivity.class);
        BaseQuickAdapter<?, ?> list = listOf(activity, R.id.listWallPaperListAct);
        Backend.await(() -> !list.getData().isEmpty());
        for (Object w : list.getData()) assertEquals(0, ((WallPaperBean) w).getWallpaperType());
    }

    @Test
    public void chargeAnimationListShowsVideosAndOpensTheDetail() throws Exception {
        Activity activity = open(Wallpaper4ChargeActivity.class);
        RecyclerView view = activity.findViewById(R.id.listWallPaperListAct);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) view.getAdapter();
        Backend.await(() -> !list.getData().isEmpty());
        for (Object w : list.getData()) assertEquals(0, ((WallPaperBean) w).getWallpaperType());
        // measure(0, 0) passes unspecified size specs. The layout then gives the list a 480 by
        // 1600 pixel frame, so the first row has a view holder to click.
        view.measure(0, 0);
        view.layout(0, 0, 480, 1600);
        view.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        // The detail screen is checked by its class name as a string.
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity", detail.getComponent().getClassName());
    }

    @Test
    public void avatarGridShowsTheCategorysAvatarsAndTheDownloadAsksForVip() throws Exception {
        Activity activity = open(com.dalritro.pipi.wallpaper.avatar.AvatarAct.class);
        // The grid is looked up in each pass, since the wait may start before the view exists.
        Backend.await(() -> activity.findViewById(R.id.rvAvatar) != null
                && !listOf(activity, R.id.rvAvatar).getData().isEmpty());
        RecyclerView grid = activity.findViewById(R.id.rvAvatar);
        BaseQuickAdapter<?, ?> avatars = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        assertEquals(7, avatars.getData().size()); // the first category's avatars
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Selecting an avatar shows the download button.
        assertTrue(activity.findViewById(R.id.btnDownload).isShown());
        activity.findViewById(R.id.btnDownload).performClick(); // unpaid: the VIP offer comes before the download
        com.dalritro.pipi.wallpaper.AppRunner.idle();
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // The dialog is added as a view to the window's decor, so its last child is the dialog
        // that opened most recently.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog);
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        Activity activity = open(SuggestAct.class);
        // The request count is read before the submit, because the shared server may already have
        // counted requests from earlier tests; only the difference is checked.
        int before = server.hits("user/suggestion");
        ((EditText) activity.findViewById(R.id.edtSuggestInput)).setText("More cats, please");
        activity.findViewById(R.id.tvSuggestSubmit).performClick();
        // The screen finishes only after the server has answered the submission.
        Backend.await(activity::isFinishing);
        assertEquals(before + 1, server.hits("user/suggestion"));
        assertTrue(server.suggestions().contains("More cats, please"));
    }
}
