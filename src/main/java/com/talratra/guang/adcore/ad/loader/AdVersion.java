package com.talratra.guang.adcore.ad.loader;

/**
 * The ad networks the framework knows, each with the lowest version of its adapter module that the framework
 * works with (code and name; 0 where the app ships no adapter).
 */
public enum AdVersion {
    CSJ(30921, "3.9.2.1"),
    GDT(30921, "3.9.2.1"),
    KuaiShou(30920, "3.9.2.0"),
    BAIDU(30902, "3.9.0.2"),
    MOBVISTA(0, ""),
    Sigmob(0, ""),
    Vloveplay(0, ""),
    MUSTANG(0, ""),
    CSJMediation(0, ""),
    TopOn(0, ""),
    Bingomobi(0, ""),
    OPPO(0, ""),
    VIVO(0, ""),
    TANX(0, ""),
    ZJ(0, ""),
    METEOR(0, "");

    private final int targetCode;
    private final String targetName;

    AdVersion(int targetCode, String targetName) {
        this.targetCode = targetCode;
        this.targetName = targetName;
    }

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }
}
