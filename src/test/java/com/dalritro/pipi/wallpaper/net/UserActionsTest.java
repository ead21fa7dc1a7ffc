/*
 * Exercises HomePresenter, the event reporter and the wallpaper presenter against the shared test
 * backend. It checks that following a tag, changing the gender, uploading and collecting a
 * wallpaper each show up in what later loads return. Screen keeps the loaded topic and the user
 * info and counts follow callbacks, and the tests poll those fields with Backend.await before
 * asserting. Because the backend is shared, the second follow call in followAndGender undoes the
 * first, so tag 302 ends unfollowed, as it started.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean;
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.EventReporter2;
import unnamed.FollowStateListener;
import unnamed.TopicClickListener;
import unnamed.UserInfoView;

/** Following a subject and setting the gender change what the server answers next. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {

    static class Screen implements TopicClickListener, FollowStateListener, UserInfoView {
        TopicWallPaperBean topic;
        /**
         * Counts every onFollowChanged call so that each followTag can be awaited by its own
         * number: 1 after following, 2 after unfollowing.
         */
        int followChanges;
        UserInfoBean user;

        @Override
        public void onTopicClick(TopicWallPaperBean item) {
            topic = item;
        }

        @Override
        public void onFollowChanged() {
            followChanges++;
        }

        @Override
        public void showUserInfo(UserInfoBean bean) {
            user = bean;
        }
    }

    @Test
    public void followAndGender() throws Exception {
        BackendServer server = BackendServer.startShared();
        Screen screen = new Screen();
        HomePresenter presenter = new HomePresenter(screen);

        presenter.loadTopicDetail(302, 1, 10, 0);
        Backend.await(() -> screen.topic != null);
        assertFalse(screen.topic.getAlreadyConcern());
        for (WallPaperBean w : screen.topic.getWallpaperList()) assertTrue(w.getTags().contains(screen.topic.getTagName()));

        // The isFollowed checks after each call show that status 1 follows and status 2 unfollows.
        presenter.followTag(302, 1);
        Backend.await(() -> screen.followChanges == 1);
        assertTrue(server.isFollowed(302));
        // Cleared so that the await below waits for the fresh load instead of passing at once on
        // the topic from the first load.
        screen.topic = null;
        presenter.loadTopicDetail(302, 1, 10, 0);
        Backend.await(() -> screen.topic != null);
        assertTrue(screen.topic.getAlreadyConcern());

        presenter.followTag(302, 2);
        Backend.await(() -> screen.followChanges == 2);
        assertFalse(server.isFollowed(302));

        // the gender dialog's request (its key is hidden): 2 is the second choice
        Answer gender = new Answer();
        new EventReporter2().updateGender(new JSONObject().put("", 2), gender);
        gender.await();
        // The gender request has already been awaited, so the user info loaded next reflects
        // choice 2 and its description is checked against that.
        presenter.setUserInfoCallback(screen);
        presenter.loadUserInfo();
        Backend.await(() -> screen.user != null);
        assertEquals("女", screen.user.getSexDesc());
    }

    @Test
    public void uploadedPictureIsInTheMadeList() throws Exception {
        BackendServer.startShared();
        Answer upload = new Answer();
        // Posts the picture path, type 1 and the name mine through the generic post; the series
        // load below must then list this upload first, flagged as user-made.
        new EventReporter2().post("wallpaper/upload",
                new JSONObject().put("url", "files/img/wp101.png").put("wallpaperType", 1).put("wallpaperName", "mine"), upload);
        upload.await();

        java.util.List<java.util.List<WallPaperBean>> got = new java.util.ArrayList<>();
        new HomePresenter(new unnamed.WallpaperListCallback() {
            @Override
            public void showWallpapers(java.util.ArrayList<WallPaperBean> list) {
                got.add(list);
            }
        }).loadWallPaperSeries(1);
        Backend.await(() -> !got.isEmpty());
        assertEquals("mine", got.get(0).get(0).getWallpaperName());
        assertTrue(got.get(0).get(0).getUserMakeWallpaper());
    }

    @Test
    public void collectedWallpaperIsInMyList() throws Exception {
        BackendServer server = BackendServer.startShared();
        Answer collect = new Answer();
        // Status 1 collects wallpaper 205; collect.await blocks until the answer arrives, so the
        // server holds the collection before the list load starts.
        new EventReporter2().post("wallpaper/collect", new JSONObject().put("id", 205).put("status", 1), collect);
        collect.await();
        assertTrue(server.isCollected(205));

        java.util.List<java.util.List<WallPaperBean>> got = new java.util.ArrayList<>();
        new unnamed.WallPaperPresenter(new unnamed.WallPaperListView() {
            @Override
            public void onLoadSuccess(java.util.ArrayList<WallPaperBean> walls) {
                got.add(walls);
            }
        }).loadData(1, "", 10, 0);
        Backend.await(() -> !got.isEmpty());
        assertEquals(205, got.get(0).get(0).getId());
        assertTrue(got.get(0).get(0).getCollectStatus());
    }
}
