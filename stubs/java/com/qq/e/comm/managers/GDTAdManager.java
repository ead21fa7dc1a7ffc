// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {
    public String getBuyerId(Map<String, Object> params) {
        return "";
    }

    public String getSDKInfo(String posId) {
        return "";
    }
}
