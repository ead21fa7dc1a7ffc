/*
 * Drives WeChat login and payment through the WeChat OpenSDK and routes the results back to
 * registered callbacks. startLogin files each callback in one of two lists by showType, then does
 * one of three things: answers at once from stored UserInfo, answers with a failure record when
 * the package check fails, or sends a SendAuth request whose reply later reaches onWxResp.
 * startWxPay keeps a single pending PayCallback, which onWxResp completes and clears. Login
 * results pass through responseRouter, which shares the same lists and chooses a callback by
 * showType.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.pack.activity.WXEntryActivity;
import com.talratra.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

public class WxAuthPayHandler extends BaseLoginPresenter implements WxLoginService {
    /**
     * Callbacks registered with a showType other than 1. The list object is handed to
     * responseRouter, so it must not be replaced.
     */
    private final List<WxLoginCallback> pla = new ArrayList<>();
    private final List<WxLoginCallback> dual = new ArrayList<>();
    /**
     * Must stay declared above responseRouter: field initializers run in text order, so moving it
     * below would pass null to the router.
     */
    private WechatCallbackProxy proxy = new WechatCallbackProxy();
    private final ResponseRouter responseRouter = new ResponseRouter(pla, dual, proxy);
    /**
     * Holds at most one pending payment callback. It is set just before a pay request is sent and
     * cleared once a result is delivered.
     */
    private PayCallback payCallback;

    /**
     * Maps showType 1 to 1 and every other value, for example 0 or 3, to 2.
     */
    public static int toLoginType(int showType) {
        long startTime = System.currentTimeMillis();
        int i = showType == 1 ? 1 : 2;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
        return i;
    }

    private void reportUserInfo(int showType, UserInfo userInfo) {
        long startTime = System.currentTimeMillis();
        // Page number 0 marks a record built from a logged-in user; the failure records in this
        // class use -1.
        PageRecord arg = new PageRecord();
        arg.setPageNumber(0);
        PageRecord.PageDetails out = new PageRecord.PageDetails();
        out.setLevel(userInfo.getSex());
        out.setSubtitle(userInfo.getHeadImgUrl());
        out.setLabel(userInfo.getWeixinName());
        arg.setDetails(out);
        arg.setAuthor(userInfo.getAccessToken());
        arg.setUrl(userInfo.getWeixinUnionId());
        arg.setTitle(userInfo.getWeixinOpenId());
        arg.setPublished(true);
        LogHelper.logFine(null, StringCipher.decrypt(""));
        dispatchResult(showType, arg);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }

    @Override
    public void startLogin(Context context, int showType, WxLoginCallback callback) {
        long startTime = System.currentTimeMillis();
        // showType 1 goes to dual and every other value to pla. There is no duplicate check, so a
        // callback registered twice is added twice.
        if (showType == 1) {
            dual.add(callback);
        } else {
            pla.add(callback);
        }
        UserService userService = ServiceLocator.get(UserService.class);
        // An existing login with stored UserInfo is answered at once, and no WeChat request is
        // sent. A logged-in user without UserInfo falls through to the normal flow.
        if (userService.isLoggedIn()) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                reportUserInfo(showType, userInfo);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1745567726721L){
                    System.out.println(duration+"");
                }
                return;
            }
        }
        Context appContext = context;
        // If the package check fails, the flow ends with a -1 record sent to the callback chosen
        // by showType.
        if (!PackageHelper.isPackageInstalled(appContext, StringCipher.decrypt(""))) {
            PageRecord notInstalled = new PageRecord();
            notInstalled.setPageNumber(-1);
            notInstalled.setSummary(StringCipher.decrypt(""));
            LogHelper.logFine(null, notInstalled.getSummary());
            dispatchResult(showType, notInstalled);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1745567726721L){
                System.out.println(duration+"");
            }
            return;
        }

        IWXAPI wxApi = WXAPIFactory.createWXAPI(appContext, AppCore.getWxConfig().getAppId(), true);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringCipher.decrypt("");
        req.state = StringCipher.decrypt("");
        wxApi.sendReq(req);

        // tempFrom is static, so this showType is shared by every instance, and a later login
        // overwrites it.
        WXEntryActivity.tempFrom = showType;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }

    @Override
    public void unregisterListener(WxLoginCallback callback) {
        long startTime = System.currentTimeMillis();
        // The callback may be in either list, so both are searched. List.remove drops only the
        // first match in each list.
        pla.remove(callback);
        dual.remove(callback);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }

    @Override
    public void onWxResp(int showType, BaseResp baseResp) {
        long startTime = System.currentTimeMillis();
        // Only a pay response with a pending payCallback is handled here. A pay response with no
        // pending callback falls through to the login routing below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (payCallback != null) {
                // Any errCode not listed keeps code 3. For example, ERR_USER_CANCEL gives
                // onFailure(1, message), and ERR_OK gives onSuccess().
                int errorCode = 3;
                String message = StringCipher.decrypt("");
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK://成功
                        errorCode = 0;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://取消支付
                        message = StringCipher.decrypt("");
                        errorCode = 1;
                        break;
                    case BaseResp.ErrCode.ERR_COMM://一般错误
                        message = StringCipher.decrypt("");
                        errorCode = 2;
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
                    case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
                    default: //错误
                        // A non-empty errStr from the SDK is used in place of the fixed message.
                        if (baseResp.errStr == null || "".equals(baseResp.errStr)) {
                            message = StringCipher.decrypt("");
                        } else {
                            message = baseResp.errStr;
                        }
                        break;
                }
                if (errorCode == 0) {
                    payCallback.onSuccess();
                } else {
                    payCallback.onFailure(errorCode, message);
                }
                // Cleared after delivery, so a later response cannot complete the same payment
                // twice.
                payCallback = null;
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1745567726721L){
                    System.out.println(duration+"");
                }
                return;
            }
        }
        // Non-payment replies go to whichever callback responseRouter returns for this showType.
        WxLoginCallback callback = responseRouter.get(showType);
        callback.onResp(baseResp);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }

    @Override
    public void dispatchResult(int showType, PageRecord result) {
        long startTime = System.currentTimeMillis();
        // A null result is replaced with a -1 failure record, so the listener always receives a
        // record.
        if (result == null) {
            result = new PageRecord();
            result.setPageNumber(-1);
            result.setSummary(StringCipher.decrypt(""));
        }
        WxLoginCallback activeListener = responseRouter.get(showType);
        activeListener.onAuthResult(result);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }

    @Override
    public void startWxPay(Context context, String payParams, PayCallback callback) {
        long startTime = System.currentTimeMillis();
        AppWXPayBean appWXPayBean = JSON.parseObject(payParams, AppWXPayBean.class);
        if (!PackageHelper.isPackageInstalled(context, StringCipher.decrypt(""))) {
            // Codes used in this class: 0 success, 1 user cancel, 2 general or setup failure, 3
            // send failure or an unlisted SDK error.
            callback.onFailure(2, StringCipher.decrypt(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1745567726721L){
                System.out.println(duration+"");
            }
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appWXPayBean.appid, false);
        // Payment goes ahead only when the installed app reports a support level at least this
        // constant; otherwise the caller gets code 2.
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            // Stored before sendReq so the reply reaching onWxResp finds it. A second payment
            // started before the first reply replaces the earlier callback.
            payCallback = callback;
            PayReq request = new PayReq();
            request.appId = appWXPayBean.appid;
            request.partnerId = appWXPayBean.partnerId;
            request.prepayId = appWXPayBean.prepayId;
            request.packageValue = appWXPayBean.replacePackage;
            request.nonceStr = appWXPayBean.nonceStr;
            request.timeStamp = appWXPayBean.timestamp;
            request.sign = appWXPayBean.sign;
            // If the request cannot be sent, the failure is reported at once with code 3 and the
            // pending callback is dropped.
            if (!wxApi.sendReq(request)) {
                payCallback.onFailure(3, StringCipher.decrypt(""));
                payCallback = null;
            }
        } else {
            callback.onFailure(2, StringCipher.decrypt(""));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567726721L){
            System.out.println(duration+"");
        }
    }
}
