/*
 * Robolectric test that puts a WallPaperListAdapter into a RecyclerView with a two-span
 * GridLayoutManager and loads two feed pages through HomePresenter. The view callback replaces the
 * adapter's list on the first page and appends on later ones, so the adapter ends up holding both
 * pages. The list is then laid out at 480 by 1600 pixels. The first two children must share a top
 * edge, and the first must show the first item's name.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;
import unnamed.HomeTabView;

/** The home feed's two-column list: a page from the server shown by WallPaperListAdapter, then the next page added. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedListTest {

    @Test
    public void pagesFillTheTwoColumnList() throws Exception {
        BackendServer.startShared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperListAdapter adapter = new WallPaperListAdapter(activity, new ArrayList<>(), true, 0, true, -1);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(adapter);
        activity.setContentView(list);

        int[] pages = {0};
        HomePresenter presenter = new HomePresenter(new HomeTabView() {
            @Override
            public void showWallpapers(ArrayList<WallPaperBean> wallPapers) {
                if (pages[0]++ == 0) adapter.setList(wallPapers); else adapter.addData(wallPapers);
            }
        });
        // Requests page 1, then page 2, at ten items per page. The second request is sent only
        // after the first answer has arrived, so the replace-then-append order holds.
        presenter.requestWallpaperList(1, 1, 10, 0, "");
        Backend.await(() -> pages[0] == 1);
        presenter.requestWallpaperList(1, 2, 10, 0, "");
        Backend.await(() -> pages[0] == 2);
        // 16 items across both pages. Since at most ten come per page, the second request must
        // have added items rather than replaced them.
        assertEquals(16, adapter.getData().size());

        // An exact measure and layout make the RecyclerView create and place its children without
        // a real display pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertTrue(list.getChildCount() >= 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // With two spans, the first two items sit side by side in the same row.
        assertEquals(first.getTop(), second.getTop()); // two columns
        assertEquals(adapter.getData().get(0).getWallpaperName(),
                ((TextView) first.findViewById(R.id.tvWallpaperName)).getText().toString());
    }
}
