package com.dalritro.pipi.wallpaper.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.PayManager;
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserSessionManager;

/**
 * Part 12's jobs as a user meets them, from the app's start: the Mine tab's VIP button opens the VIP page with the
 * server's products; buying one with the pay stand-ins answers unpaid and VIP stays off; logging in with WeChat
 * (not installed here) answers not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheServer() throws Exception {
        Utils.init(app);
        backend.BackendServer.startShared();
    }

    @After
    public void defaultAnswer() {
        System.clearProperty("app.answer");
    }

    @Test
    public void theMineTabsVipButtonOpensTheVipPageWithTheServersProducts() throws Exception {
        Activity vip = openVipPage();
        RecyclerView list = vip.findViewById(R.id.rvVipProduct);
        List<String> names = new ArrayList<>();
        for (VipProductBean product : ((VipProductAdapter) list.getAdapter()).getData()) {
            names.add(String.valueOf(product.getShowGoodsName()));
        }
        assertEquals(List.of("月卡", "年卡", "连续包月"), names); // stubs/backend/data/products.json
        List<String> texts = new ArrayList<>();
        AppRunner.visibleTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("年卡"));
    }

    @Test
    public void buyingAProductWithWeChatAnswersUnpaidAndVipStaysOff() throws Exception {
        Activity vip = openVipPage();
        RecyclerView list = vip.findViewById(R.id.rvVipProduct);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        vip.findViewById(R.id.llPayWx).performClick();
        ((CheckBox) vip.findViewById(R.id.cbAgree)).setChecked(true);
        vip.findViewById(R.id.tvOpenVip).performClick();
        AppRunner.idle();

        PayFailedDialog failed = find(vip.getWindow().getDecorView(), PayFailedDialog.class);
        assertNotNull("no unpaid answer (PayFailedDialog) over the VIP page", failed);
        failed.findViewById(R.id.imgClose).performClick();
        AppRunner.idle();
        assertFalse(vip.isFinishing());
        assertFalse(PayManager.INSTANCE.isVip());
        assertFalse(UserSessionManager.INSTANCE.hasAnyVip());
    }

    @Test
    public void loggingInWithWeChatAnswersNotLoggedIn() throws Exception {
        Fragment mine = openMineTab();
        Group login = mine.requireView().findViewById(R.id.gpMineLogin);
        mine.requireView().findViewById(login.getReferencedIds()[0]).performClick();
        AppRunner.idle();

        LoginDialog dialog = find(mine.requireActivity().getWindow().getDecorView(), LoginDialog.class);
        assertNotNull("the login dialog did not open", dialog);
        ((CheckBox) dialog.findViewById(R.id.cbAgree)).setChecked(true);
        dialog.findViewById(R.id.vLogin).performClick();
        AppRunner.idle();

        assertFalse(dialog.isShow());
        assertFalse(UserSessionManager.INSTANCE.hasAccountInfo());
        assertFalse(UserSessionManager.INSTANCE.isAccountLinked());
    }

    /** The app from its launcher (agreeing to the privacy question) to MainActivity, then the Mine tab, tapped. */
    private static Fragment openMineTab() throws Exception {
        System.setProperty("app.answer", "positive");
        Activity main = new AppRunner().run(AppRunner.launcherIntent());
        assertEquals("com.dalritro.pipi.wallpaper.main.MainActivity", main.getClass().getName());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            AppRunner.idle();
            for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (page.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                        && page.getView() != null && page.getView().findViewById(R.id.imgVip) != null) {
                    return page;
                }
            }
        }
        fail("no Mine tab");
        return null;
    }

    /** The Mine tab's VIP button, tapped: the page the app starts for a user without VIP, opened. */
    private Activity openVipPage() throws Exception {
        Fragment mine = openMineTab();
        shadowOf(app).clearNextStartedActivities();
        mine.requireView().findViewById(R.id.imgVip).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the VIP button started nothing", started);
        assertEquals(GrantVipAct.class.getName(), started.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(GrantVipAct.class, started).setup().get();
        AppRunner.idle();
        new AppRunner().save(vip);
        return vip;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
