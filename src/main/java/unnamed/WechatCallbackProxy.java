/*
 * Forwards each WxLoginCallback event to a delegate that can be replaced through setDelegate.
 * Events that arrive while no delegate is set are dropped, not queued. Each method times itself
 * and prints the elapsed milliseconds only when they pass a fixed limit.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public class WechatCallbackProxy implements WxLoginCallback {

    /**
     * Null until setDelegate is called, and passing null detaches the current listener. The field
     * is neither volatile nor guarded by a lock.
     */
    private WxLoginCallback delegate;

    @Override
    public void onAuthResult(PageRecord result) {
        long t = System.currentTimeMillis();
        if (delegate != null) {
            delegate.onAuthResult(result);
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567726496L + 230L)) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        long t = System.currentTimeMillis();
        if (delegate != null) {
            delegate.onUserInfo(userInfo);
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567726496L + 230L)) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        long t = System.currentTimeMillis();
        if (delegate != null) {
            delegate.onResp(baseResp);
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567726496L + 230L)) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Replaces any earlier delegate, so only the most recently set callback receives later events.
     */
    public void setDelegate(WxLoginCallback wxLoginCallback) {
        long t = System.currentTimeMillis();
        delegate = wxLoginCallback;
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567726496L + 230L)) {
            System.out.println(cost + "ms)");
        }
    }
}
