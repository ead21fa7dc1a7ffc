package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppCore;
import unnamed.ServiceLocator;
import unnamed.WxLoginService;

/**
 * WeChat calls back <applicationId>.wxapi.WXEntryActivity / WXPayEntryActivity (which extend this one):
 * the response is handed to the WeChat service, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The login kind of the request in flight (set by WxAuthPayHandler.startLogin). */
    public static int tempFrom;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppCore.getWxConfig().getAppId(), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ServiceLocator.get(WxLoginService.class).onWxResp(tempFrom, resp);
        finish();
    }
}
