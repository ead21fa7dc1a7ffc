package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.net.Backend;
import com.pipi.wallpaper.networkv2.NetConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * The text-lock list: its first page of wallpapers comes from the server into the two-column grid, and turning the
 * lock on from it binds the lock service.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLockMainActivityTest {

    @Test
    public void firstPageFillsTheGridAndTurningTheLockOnBindsItsService() throws Exception {
        BackendServer.startShared();
        TextLockMainActivity activity = Robolectric.buildActivity(TextLockMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.textLockRecycler);
        Backend.await(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(list.getAdapter().getItemCount() > 1);

        // turning the lock on for a listed wallpaper (past the permission check, whose accessibility keys are hidden)
        // binds the lock service from this screen
        TextLockManager.INSTANCE.setBinderRef(null);
        WallPaperBean listed = ((WallPaperListAdapter) list.getAdapter()).getData().get(0);
        TextLockManager.INSTANCE.openTextLockFunction(activity, listed, () -> kotlin.Unit.INSTANCE);
        Backend.await(() -> TextLockManager.INSTANCE.getBinderRef() != null);
        assertNotNull(TextLockManager.INSTANCE.getBinderRef().get());
        assertTrue(TextLockManager.INSTANCE.isTextLockEnabled());
    }

    @Test
    public void theListAsksForPagesOfTwentyAsItCountsThem() throws Exception {
        BackendServer.startShared();
        TextLockMainActivity activity = Robolectric.buildActivity(TextLockMainActivity.class).setup().get();
        WallPaperListAdapter list = (WallPaperListAdapter) ((RecyclerView) activity.findViewById(R.id.textLockRecycler)).getAdapter();
        Backend.await(() -> !list.getData().isEmpty());
        // the stand-in's 16 pictures come as one page (a page under 20 is the last)
        assertEquals(16, list.getData().stream().filter(w -> w.getId() != 0).count());
    }

    @Test
    public void aFailedNextPageShowsTheLoadMoreFailure() throws Exception {
        BackendServer.startShared();
        TextLockMainActivity activity = Robolectric.buildActivity(TextLockMainActivity.class).setup().get();
        WallPaperListAdapter list = (WallPaperListAdapter) ((RecyclerView) activity.findViewById(R.id.textLockRecycler)).getAdapter();
        Backend.await(() -> !list.getData().isEmpty());
        ArrayList<WallPaperBean> full = new ArrayList<>(); // a full first page, as a server with more wallpapers answers
        for (int i = 0; i < 20; i++) full.add(list.getData().get(0));
        activity.onWallPapersLoaded(full);
        String server = System.clearProperty(NetConfigHelper.SERVER_PROPERTY); // offline for the next page
        try {
            list.getLoadMoreModule().loadMoreToLoading();
            Backend.await(() -> list.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
            assertEquals(LoadMoreStatus.Fail, list.getLoadMoreModule().getLoadMoreStatus());
        } finally {
            System.setProperty(NetConfigHelper.SERVER_PROPERTY, server);
        }
    }
}
