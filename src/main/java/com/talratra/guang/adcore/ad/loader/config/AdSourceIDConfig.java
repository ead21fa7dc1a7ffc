package com.talratra.guang.adcore.ad.loader.config;

/** The ids one ad network is set up with, as the ad configuration lists them per platform. */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform=" + platform + ", bidType=" + bidType + "}";
    }
}
