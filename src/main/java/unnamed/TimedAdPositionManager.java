/*
 * Builds the candidate ad slots for a position from its configured ad list, keeping only items
 * whose ECPM price maps to a known platform entry and clears that entry's minimum. Platform
 * entries come from the controller's bidResults map, with unknown platforms falling back to a
 * default key. Each kept slot carries its platform info and matched dimensions, which bindLoader
 * later passes to the loader as price info. The other overrides delegate to the base manager, with
 * reportCandidates also recording a count.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimedAdPositionManager extends BaseAdPositionManager {

    /**
     * Same object as the controller given to the constructor; findPlatformInfo reads its
     * bidResults map.
     */
    public AbstractAdController loaderPool;

    public TimedAdPositionManager(AbstractAdController controller,
                                  PositionConfigBean configBean,
                                  ConfigSnapshot snapshot,
                                  boolean needAllResult) {
        super(controller, configBean, snapshot, needAllResult);
        this.loaderPool = controller;

    }

    /**
     * Delegates unchanged; the timing print is the only addition.
     */
    @Override
    public List filterAds(List ads) {
        long startTime = System.currentTimeMillis();
        List<AdSlotState> list = super.filterAds(ads);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
        return list;
    }

    /**
     * Delegates to the base config preparation without change.
     */
    @Override
    public void prepareConfig(PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        super.prepareConfig(configBean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void logEvent(String tag, String msg) {
        long startTime = System.currentTimeMillis();
        super.logEvent(tag, msg);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * The base binding runs first, then the loader receives the slot's platform info and matched
     * dimensions as set by buildCandidates.
     */
    @Override
    public void bindLoader(AdSlotState slotInfo, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        super.bindLoader(slotInfo, adLoader);
        adLoader.bindPriceInfo(slotInfo.adInfo, slotInfo.listener);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Passes the callback straight to the base class.
     */
    @Override
    public void onLoadResult(@MainThread ResultCallback2 callback) {
        long startTime = System.currentTimeMillis();
        super.onLoadResult(callback);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public List sortAds(List ads, Comparator comparator) {
        long startTime = System.currentTimeMillis();
        List<AdSlotState> adSlotStates = super.sortAds(ads, comparator);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
        return adSlotStates;
    }

    /**
     * Walks the configured items in order and returns a new list, empty when the item list is null
     * or empty.
     */
    @Override
    public List<AdSlotState> buildCandidates() {
        long startTime = System.currentTimeMillis();
        List<AdSlotState> slots = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> items = positionConfig.getAdConfig();// 配置的广告列表
        if (items != null && items.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : items) {
                // The item's ECPM price serves both as the lookup key into the platform's pages
                // and as the value checked against the platform minimum.
                double minValue = item.getEcpmPrice();
                PageLookup.PageInfo adInfo = findPlatformInfo(item.getAdPlatform());
                Inventory.Dimensions dimension = null;
                // Dimensions are looked up only when platform info exists, so a non-null dimension
                // below implies adInfo is non-null.
                if (adInfo != null) {
                    dimension = PageLookup.findItemAt(minValue, adInfo);
                }
                // Items with no match are skipped; the debug-only warning tells a missing platform
                // apart from a price that matched no entry.
                if (dimension == null) {
                    if (adInfo == null) {
                        if (AdLogger2.isDebug()) {
                            AdLogger2.warn(logTag, logPrefix + StringCipher.decrypt("") + item.getAdId() + StringCipher.decrypt("") + item.getAdPlatform() + StringCipher.decrypt("") + minValue + StringCipher.decrypt("") + item.getAdPlatform() + StringCipher.decrypt(""));
                        }
                    } else if (AdLogger2.isDebug()) {
                        AdLogger2.warn(logTag, logPrefix + StringCipher.decrypt("") + item.getAdId() + StringCipher.decrypt("") + item.getAdPlatform() + StringCipher.decrypt("") + minValue + StringCipher.decrypt("") + adInfo.offset + StringCipher.decrypt(""));
                    }
                } else if (adInfo.minValue > 0 && minValue < adInfo.minValue) {// 低阈值
                    AdLogger2.warn(logTag, logPrefix + StringCipher.decrypt("") + item.getAdId() + StringCipher.decrypt("") + adInfo.offset + StringCipher.decrypt("") + minValue + StringCipher.decrypt("") + adInfo.minValue + StringCipher.decrypt(""));
                } else {// 正常底价
                    // Only this branch adds a slot, pairing the platform info, the config item and
                    // the matched dimensions.
                    AdSlotState state = new AdSlotState();
                    state.adInfo = adInfo;
                    state.positionItem = item;
                    state.listener = dimension;
                    slots.add(state);
                    if (AdLogger2.isDebug()) {
                        AdLogger2.info(logTag, logPrefix + StringCipher.decrypt("") + item.getAdId() + StringCipher.decrypt("") + item.getAdPlatform() + StringCipher.decrypt("") + minValue + StringCipher.decrypt("") + adInfo.offset + StringCipher.decrypt("") + dimension.getDepth() + StringCipher.decrypt("") + dimension.getWidth() + StringCipher.decrypt(""));
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
        return slots;
    }

    /**
     * Falls back to a default key when the platform has no entry, then returns that entry; the
     * result is null if the default key is missing too.
     */
    public PageLookup.PageInfo findPlatformInfo(String platform) {
        long startTime = System.currentTimeMillis();
        // 未配置的平台使用默认项
        if (!loaderPool.bidResults.containsKey(platform)) {
            platform = StringCipher.decrypt("");
        }
        PageLookup.PageInfo pageInfo = loaderPool.bidResults.get(platform);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
        return pageInfo;
    }

    /**
     * After the base report, records the candidate count under the load stat's key; list must be
     * non-null since its size is read.
     */
    @Override
    public void reportCandidates(List<AdSlotState> list) {
        long startTime = System.currentTimeMillis();
        super.reportCandidates(list);
        loadStat.getRecorder().recordCount(loadStat.statKey, list.size());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public List filterCandidates(List list) {
        long startTime = System.currentTimeMillis();
        List<AdSlotState> adSlotStates = super.filterCandidates(list);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732245L) {
            System.out.println((endTime - startTime) + "");
        }
        return adSlotStates;
    }

}
