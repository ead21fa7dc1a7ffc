package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The ad server's preload list: the positions to load ahead, and how many to load at once. */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList = new ArrayList<>();

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        @Override
        public String toString() {
            return adPosId + "/" + vAdPosId;
        }
    }
}
