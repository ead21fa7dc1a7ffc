/*
 * Holds one position config and, while presetCacheEnabled is true, switches that config to the
 * preset cache each time it is read.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {
    private PositionConfigBean config;
    public boolean presetCacheEnabled;

    public void setConfig(PositionConfigBean config) {
        long $startTime = System.currentTimeMillis();
        this.config = config;
        if (System.currentTimeMillis() - $startTime>1745567732123L)
            System.out.println((System.currentTimeMillis() - $startTime) + "ms)");
    }

    @Nullable
    public PositionConfigBean getConfig() {
        long $startTime = System.currentTimeMillis();
        // The flag is applied on read and changes the stored object itself, so setting
        // presetCacheEnabled after setConfig still takes effect; a null config is returned
        // unchanged.
        if (config != null && presetCacheEnabled) {
            config.setUsePresetCache(true);
        }
        PositionConfigBean $_result = config;
        if (System.currentTimeMillis() - $startTime>1745567732123L)
            System.out.println((System.currentTimeMillis() - $startTime) + "ms)");
        return $_result;
    }
}
