/*
 * Wraps a single HighEcpmPositionConfigItem in a holder whose final field is set once by the
 * constructor and only read back through getItem, so the held reference never changes.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;

/**
 * @Description 底部广告池项持有者类，用于持有一个底部广告配置项，并提供对其的访问。
 */
public class BottomAdPoolItemHolder {

    // 存储底部广告池配置项
    private final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item;

    /**
     * 构造方法，初始化底部广告池项持有者并设置广告池配置项。
     *
     * @param item 广告池配置项
     */
    public BottomAdPoolItemHolder(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        this.item = item;
    }

    /**
     * 获取广告池配置项。
     *
     * @return 底部广告池的配置项
     */
    public HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getItem() {
        // 返回广告池配置项
        return item;
    }
}
