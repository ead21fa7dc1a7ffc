/*
 * Robolectric tests of the launch-time EventReporter2 requests and the insert-tag request, with
 * answers read into the app's beans through GsonUtils. data fails the test with the failure body
 * when a request did not succeed, and otherwise returns the data field as a string. The first test
 * sends five requests and waits for all of them. It then checks the tab count, the ad state, a
 * config key, the user's VIP fields and a non-empty wallpaper list. The second test points the
 * server property at a local HttpServer that answers every path with code 0 and no data.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.GsonUtils;
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo;
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.pipi.wallpaper.networkv2.NetConfigHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import backend.BackendServer;
import unnamed.EventReporter2;
import unnamed.UserSessionManager;

/** The launcher's requests and the guest list, read into the app's beans as their callers read them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRequestsTest {
    private final EventReporter2 reporter = new EventReporter2();

    @Before
    public void server() throws Exception {
        BackendServer.startShared();
    }

    private static String data(Answer a) {
        assertNotNull("request failed: " + a.failed, a.ok);
        return a.ok.optString(EventReporter2.DATA_KEY);
    }

    @Test
    public void launchSequenceAnswers() throws Exception {
        // All five requests are sent before any wait, so they may finish in any order. Awaiting
        // each one in turn covers every order.
        Answer tabs = new Answer(), ads = new Answer(), config = new Answer(), user = new Answer(), guest = new Answer();
        reporter.reportDefaultEvent(tabs);
        reporter.reportLogout(ads);
        reporter.reportAppConfig(config);
        reporter.reportPromoList(user);
        reporter.reportEmpty(guest);
        for (Answer a : new Answer[]{tabs, ads, config, user, guest}) a.await();

        assertEquals(4, GsonUtils.fromJson(data(tabs), MainTabBean.class).getTabList().size());
        // The ad answer is read as a JSON object whose adOpenState must be 1.
        assertEquals(1, ads.ok.optJSONObject(EventReporter2.DATA_KEY).optInt("adOpenState"));
        assertTrue(config.ok.optJSONObject(EventReporter2.DATA_KEY).has("slideInterval"));

        // the stand-in's user is not VIP
        DeviceInfo info = GsonUtils.fromJson(data(user), DeviceInfo.class);
        assertEquals(0, info.getUserInfo().getVip());
        assertTrue(info.getUserInfo().getWallpaperVipDto().getWallpaperVipList().isEmpty());

        // getListType builds the generic list type so Gson fills WallPaperBean items rather than
        // maps.
        ArrayList<WallPaperBean> list = GsonUtils.fromJson(data(guest), GsonUtils.getListType(WallPaperBean.class));
        assertFalse(list.isEmpty());
    }

    @Test
    public void anInsertTagAnswerWithoutDataLeavesNoTags() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler's body carries code and
        // msg but no data field.
        HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noData.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"msg\":\"success\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noData.start();
        String saved = System.getProperty(NetConfigHelper.SERVER_PROPERTY);
        // The saved address is put back in finally, even if the wait times out, and the temporary
        // server is then stopped.
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, "http://127.0.0.1:" + noData.getAddress().getPort() + "/");
        // -1 marks that no callback has come yet, so the wait ends on any code the callback
        // delivers.
        int[] result = {-1};
        try {
            UserSessionManager.INSTANCE.requestPromo(code -> result[0] = code);
            Backend.await(() -> result[0] != -1);
        } finally {
            System.setProperty(NetConfigHelper.SERVER_PROPERTY, saved);
            noData.stop(0);
        }
        // An answer without data must give code 1 and leave no insert tag stored.
        assertEquals(1, result[0]);
        assertNull(UserSessionManager.INSTANCE.getInsertTag());
    }
}
