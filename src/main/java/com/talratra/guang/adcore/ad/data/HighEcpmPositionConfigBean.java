package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's config of the high-eCPM ad pools: the pools to keep filled (and the bottom pools), with the pools
 * whose config request failed listed apart.
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs = new ArrayList<>();
    public List<ErrorPositionConfigItem> errorPoolConfigs = new ArrayList<>();
    public List<SuccessPositionConfigItem> bottomAdPoolConfigs = new ArrayList<>();
    public List<ErrorPositionConfigItem> errorBottomAdPoolConfigs = new ArrayList<>();

    /** One pool: a position config plus how many ads to keep cached and how to back off between refills. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
        public String errorMsg;

        public boolean isSuccess() {
            return true;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        @Override
        public boolean isSuccess() {
            return false;
        }
    }
}
