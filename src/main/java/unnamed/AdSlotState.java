/*
 * Plain mutable record of one ad slot: its position item, listener, page info, retry count, loader
 * and a loaded flag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSlotState {
    public PositionConfigBean.PositionConfigItem positionItem;
    public Inventory.Dimensions listener;
    public PageLookup.PageInfo adInfo;
    public int retryCount;
    public AdLoader loader;
    /**
     * Final and atomic, so threads share one flag and can flip it with compare-and-set.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);
}
