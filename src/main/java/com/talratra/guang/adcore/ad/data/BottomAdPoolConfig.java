package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The bottom ad pools of the high-eCPM config: the pools to keep filled, and those whose config failed. */
public class BottomAdPoolConfig {
    public final List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs;
    public final List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs,
                              List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs != null ? poolConfigs : new ArrayList<>();
        this.errorPoolConfigs = errorPoolConfigs != null ? errorPoolConfigs : new ArrayList<>();
    }
}
