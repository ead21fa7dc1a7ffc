// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
// It never pays: every order answers the SDK's "user cancelled" result (resultStatus 6001), so the app's unpaid path runs.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
