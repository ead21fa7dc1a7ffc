/*
 * Runs the new widget store's screens and jobs under Robolectric, against the shared local backend
 * where server data is needed. WidgetFragment is added to a bare activity with commitNow, so its
 * view exists at once, and Backend.await polls until the server's categories or widgets show.
 * Other tests build edit providers and the detail screen's option panel directly. They also call
 * the pin request with the shadow's support switched, and render saved widgets through
 * WidgetRenderer2 into ids bound on the shadow AppWidgetManager. The last two check the VIP
 * redirect and a monthly memorial countdown.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.net.Backend;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorView;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomAvatarView;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto;
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment;
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment;
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;
import unnamed.WidgetInfo;
import unnamed.WidgetPresenter;
import unnamed.WidgetRenderer2;
import unnamed.WidgetSettings;

/** The widget jobs: the store's list, the option panel of the detail screen, the pin request, the renderers and the quick-start grid saved in its editor. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    @Test
    public void widgetTabShowsTheServersCategories() throws Exception {
        BackendServer.startShared();
        // A bare activity to host the fragment; the fragment brings its own layout.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetFragment fragment = new WidgetFragment();
        // commitNow runs the transaction at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tbCategory);
        // The backend serves two categories, so the wait ends when both tabs exist.
        Backend.await(() -> tabs.getTabCount() == 2);
        // Tabs use a custom view, and the name sits in its tvTabItem.
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTabItem);
        // The first category's name as the backend serves it.
        assertEquals("时间", first.getText().toString());
    }

    @Test
    public void aWidgetTappedInTheGridOpensItsDetailScreen() throws Exception {
        BackendServer.startShared();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetFragment fragment = new WidgetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Looks the grid up again on each poll and checks it for null, so a poll before the view
        // is ready just returns false.
        Backend.await(() -> {
            RecyclerView grid = fragment.requireView().findViewById(R.id.rvWidget);
            return grid != null && grid.getChildCount() > 0;
        });

        ((RecyclerView) fragment.requireView().findViewById(R.id.rvWidget)).getChildAt(0).performClick();
        // The intent the grid item's click started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetDetailAct.class.getName(), next.getComponent().getClassName());
        // Built from that intent, the detail screen stays open, so the intent carries what the
        // screen needs.
        assertFalse(Robolectric.buildActivity(WidgetDetailAct.class, next).setup().get().isFinishing());
    }

    @Test
    public void theCheckedCategoryIsSelectedAmongTheCategoriesThatGotATab() throws Exception {
        BackendServer.startShared();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetFragment fragment = new WidgetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabs = fragment.requireView().findViewById(R.id.tbCategory);
        Backend.await(() -> tabs.getTabCount() == 2); // the server's list first, so that it does not come after ours

        // "empty" has no widgets, so no tab: the checked "clock" is the first tab (another tab would stop on the hidden
        // colour of the tab left, WidgetFragment's onTabUnselected)
        fragment.onWidgetListLoaded(new WidgetListDto(
                new ArrayList<>(Arrays.asList(new WidgetCategoryDto("empty", "Empty", 0), new WidgetCategoryDto("clock", "Clock", 1), new WidgetCategoryDto("date", "Date", 0))),
                new ArrayList<>(Arrays.asList(new WidgetInfoDto("clock", new ArrayList<>()), new WidgetInfoDto("date", new ArrayList<>())))));
        // Runs the queued tab selection and pager move before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager2) fragment.requireView().findViewById(R.id.vpCategory)).getCurrentItem());
    }

    @Test
    public void aSuperWidgetPageWhoseViewIsGoneStillTakesItsList() throws Exception {
        BackendServer.startShared();
        FragmentManager fragments = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        WidgetCategoryFragment page = new WidgetCategoryFragment();
        page.setSuperWidgetEnabled(true); // as AppWidgetSelectAct's page: it asks for its list as its view is made
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        // Taken while the view exists; the adapter object stays reachable after the detach below.
        RecyclerView.Adapter<?> list = ((RecyclerView) page.requireView().findViewById(R.id.rvWidget)).getAdapter();
        boolean[] answered = {false};
        // Any notifyDataSetChanged on the list sets the flag.
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        fragments.beginTransaction().detach(page).commitNow(); // the page's view goes before the answer comes
        // Passes once the list is told its data changed, after its view has gone.
        Backend.await(() -> answered[0]);
    }

    @Test
    public void myWidgetsButtonOpensTheListWithItsFiveTabs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetFragment fragment = new WidgetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The "my widgets" button; its click starts the next activity.
        fragment.requireView().findViewById(R.id.tvMyWidget).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyAppWidgetAct.class.getName(), next.getComponent().getClassName());
        MyAppWidgetAct mine = Robolectric.buildActivity(MyAppWidgetAct.class, next).setup().get();
        // Runs queued work so the tabs are built before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((TabLayout) mine.findViewById(R.id.myWidgetTab)).getTabCount()); // four sizes and the super widgets
    }

    @Test
    public void backgroundPickedInTheOptionPanelEditsTheWidget() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetInfo info = new WidgetInfo();
        info.setCode(WidgetType.Picture_Shake_Avatar_22.getCode());
        // An edit provider for the picture-shake avatar style in the 2x2 size.
        PictureShakeAvatarEditProvider provider = new PictureShakeAvatarEditProvider(info);
        // createView comes before bindConfig, so the provider has its view when the panel reads
        // its options.
        provider.createView(activity, new FrameLayout(activity));
        WidgetDetailConfigLayout panel = new WidgetDetailConfigLayout(activity);
        // Fills the panel with one option view per setting of the provider; childOf then finds the
        // avatar and background pickers as direct children.
        panel.bindConfig(provider);
        assertNotNull(childOf(panel, CustomAvatarView.class));
        BackgroundColorView backgrounds = childOf(panel, BackgroundColorView.class);
        // Set as content and idled, so the background list is laid out and has child views to
        // click.
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();

        // Binding alone must not count as a change; only the pick below does.
        assertFalse(panel.isChanged());
        RecyclerView list = backgrounds.findViewById(R.id.recyclerView);
        assertEquals(5, list.getChildCount()); // laid out as on a 320dp screen: the cells before the colours (BackgroundColorView.kt:162)
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // the first preset picture
        assertTrue(panel.isChanged());
        // The widget code carries the picked picture's resource id as text.
        assertTrue(provider.getWidgetCode().contains(String.valueOf(R.mipmap.bg_widget_backgroud_1)));
    }

    @Test
    public void pinRequestGoesToTheLauncherWhenItCanPin() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        WidgetInfo info = new WidgetInfo();
        info.setCode(WidgetType.Clock_Simple_22.getCode());

        // requestPinWidget returns whether the launcher takes pin requests: false while the shadow
        // reports no support, true once it does.
        shadow.setRequestPinAppWidgetSupported(false);
        assertFalse(NewAppWidgetManager.INSTANCE.requestPinWidget(context, info));
        shadow.setRequestPinAppWidgetSupported(true);
        assertTrue(NewAppWidgetManager.INSTANCE.requestPinWidget(context, info));
    }

    @Test
    public void rendererDrawsTheSavedWidgetIntoItsSlot() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // codes, slots and pictures are parallel arrays: each style is drawn into an id bound to
        // its size's provider and checked on its own background view.
        String[] codes = {WidgetType.Picture_Shake_Avatar_22.getCode(), WidgetType.Super_Taikongren_46.getCode()};
        Class<?>[] slots = {AppWidget22Provider.class, AppWidget46Provider.class};
        int[] pictures = {R.id.bg, R.id.ivBg};
        for (int i = 0; i < codes.length; i++) {
            // Ids 41 and 42 are bound to the provider classes, so getViewFor can return what the
            // renderer draws there.
            int id = 41 + i;
            shadowOf(manager).bindAppWidgetId(id, new ComponentName(context, slots[i]));
            WidgetInfo info = new WidgetInfo();
            info.setId(3 + i);
            info.setCode(codes[i]);
            // Takes the slot id and the same 3 + i given to the info.
            WidgetSettings settings = new WidgetSettings(id, 3 + i, System.currentTimeMillis());

            // The factory picks the renderer for the info's style; refresh draws it into the slot.
            WidgetRenderer2 renderer = WidgetRenderer2.WidgetAdapterFactory.INSTANCE.createAdapter(context, settings, info);
            renderer.refresh(context, manager, settings, info);
            ImageView picture = shadowOf(manager).getViewFor(id).findViewById(pictures[i]);
            // A bitmap of positive width shows a picture was drawn; the code is the failure
            // message, naming the style.
            assertTrue(codes[i], ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        }
    }

    @Test
    public void quickStartGridOfEachSizeDrawsTheAppsSavedInTheEditor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        String[] codes = {WidgetType.Quick_Start_Grid_22.getCode(), WidgetType.Quick_Start_Grid_42.getCode(), WidgetType.Quick_Start_Grid_44.getCode()};
        Class<?>[] slots = {AppWidget22Provider.class, AppWidget42Provider.class, AppWidget44Provider.class};
        int[] cells = {4, 10, 25}; // each style's own columns, full rows
        // tvIndexN is the view of the grid's Nth cell.
        int[] lastCell = {R.id.tvIndex4, R.id.tvIndex10, R.id.tvIndex25};
        int[] pastTheGrid = {R.id.tvIndex5, R.id.tvIndex11, View.NO_ID}; // the 4x4 grid holds all 25
        for (int i = 0; i < codes.length; i++) {
            int id = 51 + i;
            // Ids 51 to 53, each bound to the provider of its size.
            shadowOf(manager).bindAppWidgetId(id, new ComponentName(activity, slots[i]));
            WidgetInfo info = new WidgetInfo();
            // Here the info id equals the slot id, and the settings below get the same value
            // twice.
            info.setId(id);
            info.setCode(codes[i]);
            QuickStartGridProvider editor = new QuickStartGridProvider(info);
            editor.createView(activity, new FrameLayout(activity)); // as the detail screen's gallery does
            // initWidget comes before the save, which reads the grid the editor has filled.
            editor.initWidget(activity);
            editor.getWidgetConfigAndSync(); // the detail screen's save
            // The saved app list holds exactly the style's full rows: 4, 10 and 25.
            assertEquals(cells[i], info.getConfig(QuickStartGridConfig.class).getAppList().size());
            WidgetSettings settings = new WidgetSettings(id, id, System.currentTimeMillis());

            WidgetRenderer2.WidgetAdapterFactory.INSTANCE.createAdapter(activity, settings, info).refresh(activity, manager, settings, info);
            View slot = shadowOf(manager).getViewFor(id);
            // The background picture was drawn as a bitmap of positive width.
            assertTrue(((BitmapDrawable) ((ImageView) slot.findViewById(R.id.bg)).getDrawable()).getBitmap().getWidth() > 0);
            assertNotNull(codes[i], slot.findViewById(lastCell[i]));
            // The cell one past the last must be absent. For the 4x4 grid the id is View.NO_ID,
            // for which findViewById returns null.
            assertNull(codes[i], slot.findViewById(pastTheGrid[i]));
        }
    }

    @Test
    public void savingASubscriptionWidgetUnpaidOpensTheVipPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetInfo info = new WidgetInfo();
        info.setCode(WidgetType.Clock_Simple_22.getCode());
        // Per the test name, vipStatus 1 marks a subscription widget.
        info.setVipStatus(1);

        new WidgetPresenter().saveWidgetRecord(activity, info, 0); // the detail screen's "save to My widgets"
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no VIP, saving opens the VIP page instead.
        assertEquals(GrantVipAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void monthlyMemorialDayAlreadyPastCountsToNextMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WidgetInfo info = new WidgetInfo();
        info.setCode(WidgetType.Memorial_Love_22.getCode());
        MemorialEditProvider provider = new MemorialEditProvider(info);
        View view = provider.createView(activity, new FrameLayout(activity));
        // Index 1 of the edit configs must be the memorial-day setting, or the cast throws.
        EditConfig.MemorialDaySetting setting = (EditConfig.MemorialDaySetting) provider.getEditConfigs().get(1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        setting.setCycleTime(2); // every month, on yesterday's day of the month
        // The chosen day is yesterday, so this month's occurrence has already passed.
        setting.setTime(yesterday.getTimeInMillis());

        // Redraws the view returned by createView from the changed settings.
        provider.applyChanges();
        // that day comes again next month, at least 27 days on (not "1 day ago")
        String days = ((TextView) view.findViewById(R.id.tvDayNumber)).getText().toString();
        // If yesterday was 10 March, the next occurrence is 10 April, 30 days on. The shortest
        // month has 28 days, and one of them has already passed, so the count is at least 27.
        assertTrue(days, Integer.parseInt(days) >= 27);
    }

    /**
     * Checks direct children only and returns the first of the given type, or null when none
     * matches.
     */
    private static <T extends View> T childOf(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        return null;
    }
}
