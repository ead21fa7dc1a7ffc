/*
 * Exercises WeChat pay and login through the service that ServiceLocator returns, through
 * WxRespHelper, WXEntryActivity and ResponseRouter, and checks what callers are told. A pay
 * request ends in onFailure with code 2. A login, or an authorization the user cancelled, ends in
 * one onAuthResult whose record has page number -1, and UserService still reports logged out. Each
 * test collects its callbacks in a list, so both how many arrived and what they carried can be
 * asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.galvafen.xybz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.talratra.guang.base.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat pay and login through the app's WeChat service, on a device without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payingWithWeChatEndsUnpaid() {
        List<String> results = new ArrayList<>();
        // The list is checked right after this call, so the callback must run before startWxPay
        // returns.
        ServiceLocator.get(WxLoginService.class).startWxPay(app, "{\"appid\":\"wx0\",\"prepayId\":\"p1\"}", new PayCallback() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("failed " + code);
            }
        });
        // One entry and nothing else: onSuccess must not run, and onFailure must run once, with
        // code 2.
        assertEquals(List.of("failed 2"), results);
    }

    @Test
    public void loginWithWeChatEndsNotLoggedIn() {
        List<PageRecord> results = new ArrayList<>();
        ServiceLocator.get(WxLoginService.class).startLogin(app, 0, new WxLoginCallback() {
            @Override
            public void onResp(BaseResp baseResp) {
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
            }

            @Override
            public void onAuthResult(PageRecord record) {
                results.add(record);
            }
        });
        // As with pay, the result must already have arrived when startLogin returns.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getPageNumber());
        assertFalse(ServiceLocator.get(UserService.class).isLoggedIn());
    }

    @Test
    public void theWeChatCallbackScreenClosesOnAnIntentNotFromWeChat() {
        // The intent carries no extras; after setup has run the creation steps, the activity must
        // already be finishing.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledWeChatLoginLeavesTheUserLoggedOut() {
        List<PageRecord> results = new ArrayList<>();
        // A SendAuth response with ERR_USER_CANCEL is handed straight to WxRespHelper, with no
        // WeChat app involved.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WxRespHelper.INSTANCE.handleResp(new WxLoginCallback() {
            @Override
            public void onResp(BaseResp baseResp) {
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
            }

            @Override
            public void onAuthResult(PageRecord record) {
                results.add(record);
            }
        }, resp);
        // A cancel gives the same outcome as a failed login: one record, page number -1, still
        // logged out.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getPageNumber());
        assertFalse(ServiceLocator.get(UserService.class).isLoggedIn());
    }

    @Test
    public void theLoginUserInfoReachesTheNewestListener() {
        List<UserInfo> got = new ArrayList<>();
        WxLoginCallback listener = new WxLoginCallback() {
            @Override
            public void onResp(BaseResp baseResp) {
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
                got.add(userInfo);
            }

            @Override
            public void onAuthResult(PageRecord record) {
            }
        };
        UserInfo info = new UserInfo();
        // ResponseRouter gets the one listener, an empty second list and a WechatCallbackProxy;
        // the callback at index 0 must pass the same UserInfo instance on to the listener.
        new ResponseRouter(List.of(listener), List.of(), new WechatCallbackProxy()).get(0).onUserInfo(info);
        assertEquals(List.of(info), got);
    }
}
