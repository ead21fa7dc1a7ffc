package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** WeChat login and pay (implemented by WxAuthPayHandler). */
public interface WxLoginService {
    void startLogin(Context context, int showType, WxLoginCallback callback);

    void unregisterListener(WxLoginCallback callback);

    /** A response from WeChat, delivered through the wxapi activities. */
    void onWxResp(int showType, BaseResp baseResp);

    void dispatchResult(int showType, PageRecord result);

    void startWxPay(Context context, String payParams, PayCallback callback);
}
