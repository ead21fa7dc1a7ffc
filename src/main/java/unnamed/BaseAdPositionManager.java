/*
 * Turns a position's config into the ordered slot list its loaders work through. loadAdList takes
 * the subclass's candidates, keeps the first slot per ad id, drops slots with no config item or
 * already loaded, sorts them by descending eCPM floor, logs the count and publishes the list as
 * adItems before answering the callback. The AdListRepository methods forward to these same steps,
 * so overriding one step changes both paths. Recorder counts are guarded by the recorder's own
 * lock, and adItems is replaced whole, never edited.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a position's list of ad slots from its config: candidates, then filtered, sorted and reported.
 * Subclasses give the candidates (buildCandidates) and may refine each step.
 */
public abstract class BaseAdPositionManager implements AdListRepository {

    /** Counts per key of what one load of the position saw (candidates found …). */
    public static class LoadStat {
        public final String statKey;
        /**
         * Each stat owns its recorder; recordCount overwrites a key's earlier count rather than
         * adding to it.
         */
        private final Recorder recorder = new Recorder();

        public LoadStat(String statKey) {
            this.statKey = statKey;
        }

        public Recorder getRecorder() {
            return recorder;
        }
    }

    public static class Recorder {
        private final Map<String, Integer> counts = new HashMap<>();

        /**
         * Both methods lock the recorder, so a count written on one thread is seen whole on
         * another; getCount gives null for a key never recorded.
         */
        public synchronized void recordCount(String key, int count) {
            counts.put(key, count);
        }

        public synchronized Integer getCount(String key) {
            return counts.get(key);
        }
    }

    public final AbstractAdController controller;
    public PositionConfigBean positionConfig;
    public final ConfigSnapshot snapshot;
    public final boolean needAllResult;
    public final String logTag;
    public final String logPrefix;
    public final LoadStat loadStat;
    /**
     * Volatile and swapped for a fully built list on each load, so readers on other threads see
     * either the old list or the new one.
     */
    private volatile List<AdSlotState> adItems = new ArrayList<>();

    public BaseAdPositionManager(AbstractAdController controller, PositionConfigBean configBean, ConfigSnapshot snapshot, boolean needAllResult) {
        this.controller = controller;
        this.positionConfig = configBean;
        this.snapshot = snapshot;
        this.needAllResult = needAllResult;
        this.logTag = StringCipher.decrypt("");
        this.logPrefix = StringCipher.decrypt("");
        this.loadStat = new LoadStat(StringCipher.decrypt(""));
    }

    /** The position's slots as its config lists them. */
    public abstract List<AdSlotState> buildCandidates();

    /** Drops slots that can no longer be used: no config item, or already loaded. */
    public List<AdSlotState> filterAds(List<AdSlotState> ads) {
        List<AdSlotState> kept = new ArrayList<>();
        if (ads == null) return kept;
        for (AdSlotState s : ads) {
            // Null entries are dropped as well; the surviving slots keep their order.
            if (s != null && s.positionItem != null && !s.loaded.get()) kept.add(s);
        }
        return kept;
    }

    /** Keeps one slot per ad id. */
    public List<AdSlotState> filterCandidates(List<AdSlotState> list) {
        List<AdSlotState> kept = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (list == null) return kept;
        for (AdSlotState s : list) {
            String id = s == null || s.positionItem == null ? null : s.positionItem.getAdId();
            // Slots with no ad id are all kept; for duplicate ids the first in list order wins.
            if (s == null || (id != null && seen.contains(id))) continue;
            if (id != null) seen.add(id);
            kept.add(s);
        }
        return kept;
    }

    public List<AdSlotState> sortAds(List<AdSlotState> ads, Comparator<AdSlotState> comparator) {
        // Sorts a copy, so the caller's list is untouched; a null list gives an empty one and a
        // null comparator keeps the order.
        List<AdSlotState> sorted = new ArrayList<>(ads == null ? Collections.<AdSlotState>emptyList() : ads);
        if (comparator != null) Collections.sort(sorted, comparator);
        return sorted;
    }

    public void prepareConfig(PositionConfigBean configBean) {
        this.positionConfig = configBean;
    }

    public void logEvent(String tag, String msg) {
        AdLogger2.info(tag, msg);
    }

    public void bindLoader(AdSlotState slotInfo, AdLoader adLoader) {
        slotInfo.loader = adLoader;
    }

    public void onLoadResult(ResultCallback2 callback) {
        // Success means the last published list is non-empty, so before any loadAdList this
        // reports false.
        if (callback != null) callback.onResult(!adItems.isEmpty());
    }

    public void reportCandidates(List<AdSlotState> list) {
        logEvent(logTag, logPrefix + list.size());
    }

    /** Highest floor price first. */
    private static final Comparator<AdSlotState> BY_PRICE = (a, b) -> Double.compare(
            b.positionItem == null ? 0 : b.positionItem.getEcpmPrice(),
            a.positionItem == null ? 0 : a.positionItem.getEcpmPrice());

    @Override
    public void loadAdList(ResultCallback4<List<AdSlotState>> callback) {
        // Dedupe runs before the loaded filter. Candidates A(id 1, loaded), B(id 1) and C(id 2)
        // become A and C, then only C, so B does not stand in for A. A floor of 3.0 then sorts
        // before 1.5.
        List<AdSlotState> list = sortAds(filterAds(filterCandidates(buildCandidates())), BY_PRICE);
        reportCandidates(list);
        // Published before the callback, so getAdItems inside the callback already returns this
        // list.
        adItems = list;
        if (callback != null) callback.onResult(list);
    }

    @Override
    public void recordAdEvent(String eventName, String params) {
        logEvent(eventName, params);
    }

    @Override
    public List<AdSlotState> getAdItems() {
        return adItems;
    }

    @Override
    public void applyPositionConfig(PositionConfigBean config) {
        prepareConfig(config);
    }

    @Override
    public List<AdSlotState> removeExpiredItems(List<AdSlotState> items) {
        // Expired here means the same as in filterAds: no config item, or already loaded.
        return filterAds(items);
    }

    @Override
    public List<AdSlotState> filterAdItems(List<AdSlotState> itemsList) {
        return filterCandidates(itemsList);
    }

    @Override
    public List<AdSlotState> sortAdItems(List<AdSlotState> itemsList, Comparator<AdSlotState> comparator) {
        return sortAds(itemsList, comparator);
    }
}
