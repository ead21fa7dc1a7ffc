// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.core.response.model;

/** What the app reads of an ad's creative by reflection (never filled here: no ad is ever served). */
public class AdInfo {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo {
        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
