// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (not served by any registry).
// It never authorises: every request answers the SDK's "user cancelled" result (resultStatus 6001), so the app stays logged out.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
