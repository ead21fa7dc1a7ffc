// Stand-in for ByteDance UROI's ad enums, com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum: the ad networks the app names.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    private UROIAdEnum() {
    }

    public enum ADN {
        bytedance_pangle, gdt, kuaishou, baidu, other
    }
}
