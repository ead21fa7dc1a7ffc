/*
 * Plain holder of the risk-platform response. Its lists start empty and its platform starts as "",
 * so a fresh object reads as no risk platforms rather than null. AbnormalParam is one platform's
 * entry; its eCPM and flag default to 0 and false.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The ad server's list of risk platforms: per platform, the ad ids, position types, eCPM ceiling and bid rule whose cached ads are loaded again. */
public class AbnormalParamResp {
    /**
     * Starts empty, so reading a response that leaves it out gives an empty list.
     */
    private List<AbnormalParam> riskPlatforms = new ArrayList<>();

    public List<AbnormalParam> getRiskPlatforms() {
        return riskPlatforms;
    }

    public void setRiskPlatforms(List<AbnormalParam> riskPlatforms) {
        this.riskPlatforms = riskPlatforms;
    }

    public static class AbnormalParam {
        private String platform = "";
        private List<String> adIds = new ArrayList<>();
        private List<Integer> adPosTypes = new ArrayList<>();
        private double ecpm;
        /**
         * False when the response leaves it out.
         */
        private boolean includeBid;

        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
        public List<String> getAdIds() { return adIds; }
        public void setAdIds(List<String> adIds) { this.adIds = adIds; }
        public List<Integer> getAdPosTypes() { return adPosTypes; }
        public void setAdPosTypes(List<Integer> adPosTypes) { this.adPosTypes = adPosTypes; }
        public double getEcpm() { return ecpm; }
        public void setEcpm(double ecpm) { this.ecpm = ecpm; }
        public boolean isIncludeBid() { return includeBid; }
        public void setIncludeBid(boolean includeBid) { this.includeBid = includeBid; }
    }
}
