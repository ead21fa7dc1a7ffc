/*
 * Robolectric tests of HomePresenter's home requests. Home implements both view callbacks and
 * keeps the last categories, page and error code it receives. The page helper clears the stored
 * page, sends one feed request and waits for the answer, so each call returns that request's page.
 * The first test loads the category groups, pages the first category through 10, 6 and 0 items,
 * and checks another category's items. The second checks that a mixed search list is read into six
 * beans of each of four classes.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.base.bean.BaseBean;
import com.dalritro.pipi.wallpaper.home.bean.GravityBean;
import com.dalritro.pipi.wallpaper.home.bean.LandingBean;
import com.dalritro.pipi.wallpaper.home.bean.MagicBean;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import backend.BackendServer;
import unnamed.HomeFragmentView;
import unnamed.HomeTabView;

/** The home tab's requests: its categories, then its feed page by page, through HomePresenter and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedRequestsTest {

    /**
     * One object serves as both views the presenter calls. error stays null until onLoadError
     * reports a code.
     */
    static class Home implements HomeFragmentView, HomeTabView {
        List<CategoryBean> categories;
        List<WallPaperBean> page;
        Integer error;

        @Override
        public void onCategoriesLoaded(ArrayList<CategoryBean> list) {
            categories = list;
        }

        @Override
        public void showWallpapers(ArrayList<WallPaperBean> list) {
            page = list;
        }

        @Override
        public void onLoadError(int code) {
            error = code;
        }
    }

    @Before
    public void server() throws Exception {
        BackendServer.startShared();
    }

    private List<WallPaperBean> page(HomePresenter presenter, Home home, CategoryBean category, int page) throws Exception {
        // Cleared first, because a stale page would satisfy the wait at once. An empty page is
        // still a non-null list and ends the wait.
        home.page = null;
        presenter.requestWallpaperList(category.getId(), page, 10, 0, category.getName());
        Backend.await(() -> home.page != null);
        return home.page;
    }

    @Test
    public void categoriesThenFeedPages() throws Exception {
        Home home = new Home();
        HomePresenter presenter = new HomePresenter(home);
        presenter.loadCategoryGroups(0);
        Backend.await(() -> home.categories != null);
        CategoryBean recommend = home.categories.get(0);
        assertTrue(recommend.getDefaultShow());
        assertTrue(home.categories.size() > 2);

        // the first group (videos, type 0): its default category holds every video wallpaper: 10, then the last 6, then none
        assertEquals(10, page(presenter, home, recommend, 1).size());
        List<WallPaperBean> second = page(presenter, home, recommend, 2);
        assertEquals(6, second.size());
        assertTrue(second.get(0).getReSizeImg().startsWith("http://127.0.0.1:"));
        // Page 3 starts past all 16 items, so an empty list is expected, not an error.
        assertEquals(0, page(presenter, home, recommend, 3).size());

        // another category holds only its own wallpapers
        CategoryBean other = home.categories.get(1);
        // An empty page would pass this loop without checking anything. The category filter is
        // checked only on the items that come back.
        for (WallPaperBean w : page(presenter, home, other, 1)) assertEquals(other.getId(), w.getCategoryId());
    }

    @Test
    public void mixedListReadsEachItemAsItsBean() throws Exception {
        List<List<BaseBean>> got = new ArrayList<>();
        // Asks for page 1 with 30 items and empty strings for the two text arguments. The first
        // lambda returns null, and the second stores the delivered list.
        new HomePresenter().requestSearchResults(1, 30, "", "", () -> null, list -> {
            got.add(list);
            return null;
        });
        Backend.await(() -> !got.isEmpty());
        Map<Class<?>, Integer> kinds = new HashMap<>();
        // Counts items by runtime class, which shows each JSON item was read as its own bean
        // subclass rather than as plain BaseBean.
        for (BaseBean b : got.get(0)) kinds.merge(b.getClass(), 1, Integer::sum);
        // Expects six of each of the four kinds. Only these four classes are checked, so others
        // may also appear.
        assertEquals(Integer.valueOf(6), kinds.get(TouchWallpaperBean.class));
        assertEquals(Integer.valueOf(6), kinds.get(GravityBean.class));
        assertEquals(Integer.valueOf(6), kinds.get(MagicBean.class));
        assertEquals(Integer.valueOf(6), kinds.get(LandingBean.class));
    }
}
