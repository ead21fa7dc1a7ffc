package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.net.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
