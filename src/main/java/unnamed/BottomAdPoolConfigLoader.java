package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;

import java.util.ArrayList;
import java.util.List;

/** Reads the bottom ad pool configs kept with the high-eCPM config in PositionConfigCache. */
public class BottomAdPoolConfigLoader {

    public List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> load() {
        HighEcpmPositionConfigBean bean = PositionConfigCache.loadHighEcpmPositionConfig();
        return bean == null || bean.bottomAdPoolConfigs == null ? new ArrayList<>() : bean.bottomAdPoolConfigs;
    }
}
