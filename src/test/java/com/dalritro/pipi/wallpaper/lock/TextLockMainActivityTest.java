package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.net.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The text-lock list: its first page of wallpapers comes from the server into the two-column grid. */
@RunWith(RobolectricTestRunner.class)
public class TextLockMainActivityTest {

    @Test
    public void firstPageFillsTheGrid() throws Exception {
        BackendServer.startShared();
        TextLockMainActivity activity = Robolectric.buildActivity(TextLockMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.textLockRecycler);
        Backend.await(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(list.getAdapter().getItemCount() > 1);
    }
}
