/*
 * Robolectric tests of the Mine tab and the screens it starts. The shared backend is started
 * before each test and the account is cleared after each. mineTab hosts a MineFragment in a bare
 * activity, opened clicks a view and reports the class of the next started activity, and open
 * builds a started intent into a live activity so later steps can click inside it. Tests that
 * change data through HomePresenter wait with Backend.await, which runs the main looper until the
 * condition holds and fails after ten seconds.
 */
package com.dalritro.pipi.wallpaper.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean;
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity;
import com.dalritro.pipi.wallpaper.net.Backend;
import com.pipi.wallpaper.networkv2.NetConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import backend.BackendServer;
import unnamed.FollowStateListener;
import unnamed.PageRecord;
import unnamed.UserSessionManager;

/** The Mine tab and the screens it opens, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void startTheServer() throws Exception {
        // Runs before every test, because each test sends its requests through the app's client to
        // this server.
        BackendServer.startShared();
    }

    @After
    public void logOut() {
        // Clearing the account keeps a login set by one test, such as the settings test, out of
        // the next one.
        UserSessionManager.INSTANCE.setAccountInfo(null);
    }

    private static AppCompatActivity mineTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        com.dalritro.pipi.wallpaper.AppRunner.idle();
        return host;
    }

    private static String opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity consumes the recorded intent, so each call reports only what this
        // click started; if the click starts nothing, getComponent throws a null pointer
        // exception.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // for findViewById.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void mineTabOpensItsScreens() {
        Activity mine = mineTab();
        // Both collect and download open WallPaperListActivity; only the class is checked, not
        // which list it shows.
        assertEquals(WallPaperListActivity.class.getName(), opened(mine, R.id.tvMineCollect));
        assertEquals(WallPaperListActivity.class.getName(), opened(mine, R.id.tvMineDownload));
        assertEquals(MyAttentionSubjectAct.class.getName(), opened(mine, R.id.tvMineAttention));
        assertEquals(SettingsActivity.class.getName(), opened(mine, R.id.imgMineSet));
        assertEquals(HasSetHistoryActivity.class.getName(), opened(mine, R.id.clMineHistory));
        assertEquals(com.dalritro.pipi.wallpaper.act.DeskAct.class.getName(), opened(mine, R.id.imgMineDesk));
    }

    @Test
    public void followedSubjectsListTheSubjectJustFollowed() throws Exception {
        int[] changed = {0};
        // The listener counts follow-state changes. Tag 303 is followed with state 1, the value
        // the last test undoes with 2.
        new HomePresenter((FollowStateListener) () -> changed[0]++).followTag(303, 1);
        Backend.await(() -> changed[0] == 1);

        Activity mine = mineTab();
        mine.findViewById(R.id.tvMineAttention).performClick();
        // Turns the intent produced by the click into a live screen so its list can be read.
        Activity subjects = open(Shadows.shadowOf(mine).getNextStartedActivity(), MyAttentionSubjectAct.class);
        RecyclerView view = subjects.findViewById(R.id.rcvList);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) view.getAdapter();
        // Waits for the list's first load before scanning it, since an empty list would make the
        // search below fail.
        Backend.await(() -> !list.getData().isEmpty());
        boolean found = false;
        // Items of other bean types may be listed, so each item is type-checked before its id is
        // compared with 303.
        for (Object o : list.getData()) found |= o instanceof TagGroupBean && ((TagGroupBean) o).getId() == 303;
        assertTrue(found);
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        PageRecord record = new PageRecord();
        // An account is set first so the final assertion shows that the quit step cleared it.
        UserSessionManager.INSTANCE.setAccountInfo(record);
        Activity mine = mineTab();
        mine.findViewById(R.id.imgMineSet).performClick();
        Activity settings = open(Shadows.shadowOf(mine).getNextStartedActivity(), SettingsActivity.class);
        settings.findViewById(R.id.rlSettingAbout).performClick();
        // Only checks that the about row starts AboutAct and that the screen builds. The clicks
        // that follow still go to the settings screen.
        open(Shadows.shadowOf(settings).getNextStartedActivity(), AboutAct.class);

        File cached = new File(WallPaperModuleHelper.INSTANCE.getCacheRootPath(settings), "old.mp4");
        // A 2048-byte file under the cache root gives the clean action something to delete.
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        settings.findViewById(R.id.rlSettingClean).performClick();
        // tvGeneralRight confirms the clean step; the same id confirms the quit step below.
        settings.findViewById(R.id.tvGeneralRight).performClick();
        // Polls until the file is gone instead of asserting at once, and fails after ten seconds
        // if it remains.
        Backend.await(() -> !cached.exists());

        settings.findViewById(R.id.tvSettingQuit).performClick();
        settings.findViewById(R.id.tvGeneralRight).performClick();
        com.dalritro.pipi.wallpaper.AppRunner.idle();
        assertFalse(UserSessionManager.INSTANCE.hasAccountInfo());
    }

    @Test
    public void genderAndAgeDialogsSendTheChoice() throws Exception {
        // Opened directly from an application-context intent rather than through the Mine tab.
        Activity info = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class), UserInfoActivity.class);
        com.dalritro.pipi.wallpaper.AppRunner.idle();
        info.findViewById(R.id.userInfoGenderInclude).performClick();
        info.findViewById(R.id.boysImge).performClick();
        // The gender choice counts as done once boysImge can no longer be found, that is once the
        // view holding it has left the screen.
        Backend.await(() -> info.findViewById(R.id.boysImge) == null);

        info.findViewById(R.id.userInfoAgeInclude).performClick();
        // Confirms the age dialog without changing its selection, so the first age option is the
        // one sent, which is what the last assertion checks.
        info.findViewById(R.id.confirm).performClick();
        com.dalritro.pipi.wallpaper.AppRunner.idle();

        com.dalritro.pipi.wallpaper.home.bean.UserInfoBean[] user = {null};
        // A fresh presenter reads the profile back from the server to see what the two dialogs
        // sent.
        HomePresenter presenter = new HomePresenter();
        presenter.setUserInfoCallback(bean -> user[0] = bean);
        presenter.loadUserInfo();
        Backend.await(() -> user[0] != null);
        // The sex text read back must match the boys choice clicked above.
        assertEquals("男", user[0].getSexDesc());
        assertEquals(user[0].getAgeDescList().get(0), user[0].getAgeDesc());
    }

    @Test
    public void weChatLoginAsksForTheAgreementAndEndsLoggedOut() {
        Activity mine = mineTab();
        mine.findViewById(R.id.imgMineHead).performClick();
        // Head, then login, then agree takes the WeChat login path. After idling, the session must
        // still hold no account.
        mine.findViewById(R.id.vLogin).performClick();
        mine.findViewById(R.id.tvAgree).performClick();
        com.dalritro.pipi.wallpaper.AppRunner.idle();
        assertFalse(UserSessionManager.INSTANCE.hasAccountInfo());
    }

    @Test
    public void aFailedNextPageOfFollowedSubjectsKeepsTheListedOnes() throws Exception {
        int[] changed = {0};
        HomePresenter presenter = new HomePresenter((FollowStateListener) () -> changed[0]++);
        for (int id = 300; id < 304; id++) presenter.followTag(id, 1); // a full first page (4)
        // Waits until all four follow answers have come back before the list screen is built.
        Backend.await(() -> changed[0] == 4);
        // The server address lives in a system property. It is saved here so finally can restore
        // it after the test goes offline.
        String server = System.getProperty(NetConfigHelper.SERVER_PROPERTY);
        try {
            MyAttentionSubjectAct subjects = Robolectric.buildActivity(MyAttentionSubjectAct.class).setup().get();
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) subjects.findViewById(R.id.rcvList)).getAdapter();
            Backend.await(() -> list.getData().size() >= 4);
            int listed = list.getData().size();
            System.clearProperty(NetConfigHelper.SERVER_PROPERTY); // offline for the next page
            // Starts the next page by hand, which now has no server to reach.
            list.getLoadMoreModule().loadMoreToLoading();
            // Waits until the state leaves Loading. The listed count must then be unchanged and
            // the state must be Fail.
            Backend.await(() -> list.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
            assertEquals(listed, list.getData().size());
            assertEquals(LoadMoreStatus.Fail, list.getLoadMoreModule().getLoadMoreStatus());
        } finally {
            System.setProperty(NetConfigHelper.SERVER_PROPERTY, server);
            // Unfollows the four tags with state 2 and waits for their four changes, which brings
            // the count to 8, so later tests do not see these subjects.
            for (int id = 300; id < 304; id++) presenter.followTag(id, 2);
            Backend.await(() -> changed[0] == 8);
        }
    }
}
