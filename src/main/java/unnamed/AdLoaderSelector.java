/*
 * Picks which ad loader should serve a slot by asking up to four loader pools (SDK, v, cache and
 * bottom), each gated by its own switch or per-position config. Each pool's candidates are reduced
 * to one winner, either by a chain of eCPM comparisons or by the natural order of a TreeSet of
 * CachedLoader wrappers. The winner is then checked against the loader already held: it is
 * rejected if it is cheaper, or if it ties on price without a higher load priority. An accepted
 * winner is marked used. A separate path lists every candidate of the enabled pools as AdEvent2
 * wrappers sorted by WrapperComparator.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告加载器选择器
 * 根据 eCPM、优先级等因素选择最佳广告加载器
 */
public class AdLoaderSelector {

    /**
     * 为指定槽位选择最佳广告加载器，所选加载器会被标记
     *
     * @param posId     广告位 ID
     * @param adParams  广告配置参数
     * @param current   当前已有的加载器（可为 null）
     * @param preload   是否为预加载场景
     * @return 最佳加载器，若无则返回 null
     */
    public static AdLoader chooseLoader(String posId, AdLoadManager adParams, AdLoader current, boolean preload) {
        long startTime = System.currentTimeMillis();
        boolean allowTmax = false;
        // The flag is always false here, so any loader returned by this method has already had
        // markUsed called on it by chooseBestLoader.
        AdLoader best = chooseBestLoader(posId, adParams, current, preload, allowTmax);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }

        return best;
    }

    /**
     * 选择最佳广告加载器，同时给出备选加载器
     *
     * @return 下标 0 为最佳加载器，下标 1 为备选加载器
     */
    public static AdLoader[] chooseLoaderPair(
            String posId,
            AdLoadManager adParams,
            AdLoader current,
            boolean preload,
            boolean allowTmax) {

        long startTime = System.currentTimeMillis();
        // -1 is the price used when there is no current loader, so any candidate priced above -1
        // passes the price check against it.
        double currentPrice = current != null ? current.getEcpm() : -1;

        // The config may be null. The cache channel is then off, while the SDK and bottom checks
        // below still receive the null config.
        PositionConfigBean config = PositionConfigCache.getPositionConfigAny(posId);

        String cachePositionId = adParams.getCachePositionId();
        String normalPositionId = adParams.getNormalPositionId();
        String highEcpmPositionId = adParams.getHighEcpmPositionId();

        String bottomLoaderPositionId = adParams.getBottomPositionId();
        String logTag = adParams.getLogTag();

        // Slot 0 is the chosen primary loader and slot 1 is the backup. Both start null and are
        // filled only after the price checks further down.
        AdLoader[] result = new AdLoader[2];

        AdLoader[] sdkLoaders = null;
        // Each pool returns an array of candidates for its own position id. Only element 0 is
        // logged here, but every non-null element is later fed into the sorted set.
        if (ConfigChecker.getInstance().isSdkChannelEnabled(posId, config)) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            sdkLoaders = AdProviderFactory.sdkPool().getLoaders(normalPositionId, current, preload);
            if (sdkLoaders != null && sdkLoaders[0] != null) {
                AdLoader first = sdkLoaders[0];
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        AdLoader[] vLoaders = null;
        // The v pool is the only one that also gets the slot id and the v-channel parameter
        // alongside its high-eCPM position id.
        if (AdConfig.isSwitchOn()) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            vLoaders = AdProviderFactory.vPool()
                    .getLoaders(highEcpmPositionId, posId, adParams.getVChannelParam(), current, preload);
            if (vLoaders != null && vLoaders[0] != null) {
                AdLoader first = vLoaders[0];
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        AdLoader[] cacheLoaders = null;
        // The cache channel needs a non-null config with caching enabled. With no config it stays
        // off even if the pool holds entries.
        if (config != null && config.isEnableCache()) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            cacheLoaders = AdProviderFactory.cachePool().getLoaders(cachePositionId, current, preload);
            if (cacheLoaders != null && cacheLoaders[0] != null) {
                AdLoader first = cacheLoaders[0];
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        AdLoader[] bottomLoaders = null;
        // Whether the bottom pool is consulted is decided per slot by BottomAdPoolManager, not by
        // a global switch.
        if (BottomAdPoolManager.getInstance().isPositionAllowed(posId, config)) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            bottomLoaders = AdProviderFactory.bottomPool().getLoaders(bottomLoaderPositionId, current, preload);
            if (bottomLoaders != null && bottomLoaders[0] != null) {
                AdLoader first = bottomLoaders[0];
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + first.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        // Ordering comes from CachedLoader's natural order, so "best" below means first in that
        // order. A wrapper that compares equal to one already in the set is dropped by
        // TreeSet.add.
        NavigableSet<CachedLoader> wrappers = new TreeSet<>();
        // Insertion order matters only for wrappers that compare equal. The cache one, added
        // first, survives over later SDK, bottom or v ones.
        addLoaders(wrappers, cacheLoaders);
        addLoaders(wrappers, sdkLoaders);
        addLoaders(wrappers, bottomLoaders);
        addLoaders(wrappers, vLoaders);

        // The best loader is taken before the current loader is added, so the current loader can
        // only ever become the backup, never the best.
        CachedLoader bestWrapper = !wrappers.isEmpty() ? wrappers.first() : null;
        AdLoader best = bestWrapper != null ? bestWrapper.loader : null;

        // The current loader goes into the set here so it can compete as the backup. A null
        // current is skipped inside addLoaders.
        addLoaders(wrappers, current);

        // 备选：排序靠后、eCPM 不高于最佳者且与最佳者不重复的第一个加载器
        AdLoader backup = null;
        // With only the best wrapper in the set there is nothing left to offer as a backup.
        if (bestWrapper != null && wrappers.size() > 1) {
            for (CachedLoader wrapper : wrappers) {
                if (wrapper == null || bestWrapper.equals(wrapper)) {
                    continue;
                }
                AdLoader bestLoader = bestWrapper.loader;
                // Because && binds tighter than ||, a wrapper is skipped either when both loaders
                // are non-null and it prices higher than the best, or whenever the tracker reports
                // a same-source pair, regardless of price.
                if (bestLoader != null && wrapper.loader != null
                        && bestLoader.getEcpm() < wrapper.loader.getEcpm()
                        || AdLoadTracker.isSameSourcePair(logTag, bestWrapper.loader, wrapper.loader)) {
                    continue;
                }
                backup = wrapper.loader;
                break;
            }
        }

        // The primary slot stays null on every early return. Callers then get at most a backup.
        result[0] = null;
        result[1] = backup;

        if (best != null) {
            // A pool handed back the loader already in use, so there is no new primary. Only the
            // backup found above is returned.
            if (best == current) {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
                long endTime = System.currentTimeMillis();
                if(endTime - startTime > 1745567732252L){
                    System.out.println(endTime - startTime + "");
                }
                return result;
            }
            double price = best.getEcpm();
            AdLogger2.debug(logTag, StringDecoder.decrypt("") + best.getPositionId() + StringDecoder.decrypt("") + best.getSourceName() + StringDecoder.decrypt("")
                    + price);
            // During preload, a current loader whose cache is still valid does not block the best
            // one. The price and priority checks are skipped and the best is accepted.
            if (preload && current != null && AdLoadCache.isCacheValid(current)) {
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + price);
            } else {
                // A cheaper best is not used as primary. Instead it replaces the backup, unless it
                // counts as the same source pair as the current loader.
                if (price < currentPrice) {
                    AdLogger2.debug(logTag, StringDecoder.decrypt("") + price + StringDecoder.decrypt("") + currentPrice + StringDecoder.decrypt(""));
                    if (!AdLoadTracker.isSameSourcePair(logTag, current, best)) {
                        result[1] = best;
                    }
                    long endTime = System.currentTimeMillis();
                    if(endTime - startTime > 1745567732252L){
                        System.out.println(endTime - startTime + "");
                    }
                    return result;
                }
                // On an exact price tie, the current loader keeps its place when its priority is
                // at least the best one's. For example, current 9 against best 8 keeps current and
                // demotes best to the backup slot.
                if (price == currentPrice) {
                    int bestPriority = getPriority(best);
                    if (getPriority(current) >= bestPriority) {
                        AdLogger2.debug(logTag, StringDecoder.decrypt("") + price
                                + StringDecoder.decrypt("")
                                + best.getSourceName()
                                + StringDecoder.decrypt("")
                                + current.getSourceName()
                                + StringDecoder.decrypt(""));
                        if (!AdLoadTracker.isSameSourcePair(logTag, current, best)) {
                            result[1] = best;
                        }
                        long endTime = System.currentTimeMillis();
                        if(endTime - startTime > 1745567732252L){
                            System.out.println(endTime - startTime + "");
                        }
                        return result;
                    }
                }
            }
            // The best loader is marked only when the flag is false. With the flag true it is
            // returned unmarked in slot 0.
            if (!allowTmax) {
                best.markUsed();
            }
            result[0] = best;
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 构建广告加载器列表
     *
     * @param posId   广告位 ID
     * @param priority 优先级
     * @return 广告事件包装器列表
     */
    public static List<AdEvent2> buildLoaderList(@NonNull String posId, int priority) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = PositionConfigCache.getPositionConfigAny(posId);

        String vAdId = config != null ? config.getVAdPosId() : null;
        // The cache pool is keyed by the configured v ad position id when one exists, and by the
        // slot id otherwise.
        String cachePosId = TextUtils.isEmpty(vAdId) ? posId : vAdId;

        // The v, SDK and bottom pools are all queried by the priority value as a string, not by a
        // position id.
        String vKey = String.valueOf(priority);
        String sdkKey = String.valueOf(priority);
        String bottomKey = String.valueOf(priority);

        List<AdEvent2> eventList = new ArrayList<>();
        // Channel switches are read once up front, using the same rules as the two choose methods.
        boolean sdkChannelEnabled = ConfigChecker.getInstance().isSdkChannelEnabled(posId, config);
        boolean vChannelEnabled = AdConfig.isSwitchOn();
        boolean cacheChannelEnabled = config != null && config.isEnableCache();
        boolean bottomLoaderChannelEnabled = BottomAdPoolManager.getInstance().isPositionAllowed(posId, config);

        // Entries are appended in cache, SDK, bottom, v order. This order only survives for
        // entries that WrapperComparator ranks equal.
        if (cacheChannelEnabled) {
            Set<CachedLoader> cacheEntries = AdProviderFactory.cachePool().filterSources(cachePosId, true);
            addWrappers(eventList, cacheEntries);
        }

        if (sdkChannelEnabled) {
            Set<CachedLoader> sdkEntries = AdProviderFactory.sdkPool().filterSources(sdkKey, true);
            addWrappers(eventList, sdkEntries);
        }

        if (bottomLoaderChannelEnabled) {
            Set<CachedLoader> bottomEntries = AdProviderFactory.bottomPool().filterSources(bottomKey, true);
            addWrappers(eventList, bottomEntries);
        }

        if (vChannelEnabled) {
            Set<CachedLoader> vEntries = AdProviderFactory.vPool().filterSources(vKey, true);

            // v entries are narrowed to this slot only when the slot is on the allow list.
            // Otherwise every v entry from the pool is kept.
            if (vEntries != null && AdConfig.getInstance().isInAllowList(posId)) {
                for (Iterator<CachedLoader> i = vEntries.iterator(); i.hasNext(); ) {
                    CachedLoader entry = i.next();
                    AdLoader loader = entry.loader;

                    // An entry is kept if its loader's position id equals the slot id, or if both
                    // it and the slot config carry the same non-empty v ad position id. For
                    // example, vAdId "x" with an entry vAdPosId "x" is kept even when the position
                    // ids differ.
                    boolean isEntryGetPosition =
                            (!TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(posId)) ||
                                    (!TextUtils.isEmpty(vAdId) && !TextUtils.isEmpty(loader.getPositionConfig().getVAdPosId()) && loader.getPositionConfig().getVAdPosId().equals(vAdId));
                    if (!isEntryGetPosition) {
                        i.remove();
                    }
                }
            }

            addWrappers(eventList, vEntries);
        }

        // Collections.sort is stable, so entries the comparator treats as equal keep the channel
        // order in which they were appended.
        Collections.sort(eventList, new WrapperComparator());
        long endTime = System.currentTimeMillis();

        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }

        return eventList;
    }

    /**
     * 将 CachedLoader 集合转换为 AdEvent2 列表并添加
     */
    private static void addWrappers(List<AdEvent2> list, Set<CachedLoader> entries) {
        long startTime = System.currentTimeMillis();
        // A null or empty set adds nothing to the list.
        if (entries == null || entries.size() == 0) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        // Each entry's loader is wrapped in a new AdEvent2, in the set's own iteration order.
        for (CachedLoader entry : entries) {
            AdEvent2 wrapper = new AdEvent2(entry.loader);
            list.add(wrapper);
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 返回 eCPM 较高的加载器，相等时返回第一个；任一为 null 时返回另一个
     */
    private static AdLoader pickHigherEcpm(AdLoader adLoaderA, AdLoader adLoaderB) {
        long startTime = System.currentTimeMillis();
        if (adLoaderB == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return adLoaderA;
        }
        if (adLoaderA == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return adLoaderB;
        }
        // Ties go to the first argument, so the order in which callers pass loaders decides who
        // wins equal eCPMs.
        if (adLoaderA.getEcpm() >= adLoaderB.getEcpm()) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return adLoaderA;
        } else {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return adLoaderB;
        }
    }

    /**
     * 内部方法：选择最佳广告加载器
     *
     * @param allowTmax 为 false 时标记所选加载器
     */
    public static AdLoader chooseBestLoader(
            String posId,
            AdLoadManager adParams,
            AdLoader current,
            boolean preload,
            boolean allowTmax) {

        long startTime = System.currentTimeMillis();
        // With no current loader the price is -1. The tie branch below then compares against
        // getPriority(null) = -1, which is below any real priority, so a tie never rejects the
        // candidate.
        double currentPrice = current != null ? current.getEcpm() : -1;

        PositionConfigBean config = PositionConfigCache.getPositionConfigAny(posId);

        String cachePositionId = adParams.getCachePositionId();
        String normalPositionId = adParams.getNormalPositionId();
        String highEcpmPositionId = adParams.getHighEcpmPositionId();

        String bottomLoaderPositionId = adParams.getBottomPositionId();
        String logTag = adParams.getLogTag();

        AdLoader value = null;

        AdLoader sdkLoader = null;
        AdLoader sdkMaxOneLoader = null;

        AdLoader vLoader = null;

        AdLoader cacheLoader = null;
        AdLoader cacheLoaderMaxOneLoader = null;

        AdLoader buttomLoader = null;

        // Unlike chooseLoaderPair, each pool here yields at most one loader, and the four are then
        // reduced by eCPM alone.
        boolean sdkChannelEnabled = ConfigChecker.getInstance().isSdkChannelEnabled(posId, config);
        if (sdkChannelEnabled) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));

            sdkLoader = AdProviderFactory.sdkPool().obtainLoader(normalPositionId, current, preload, true);

            if (sdkLoader != null) {
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + sdkLoader.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + sdkLoader.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        boolean vChannelEnabled = AdConfig.isSwitchOn();
        if (vChannelEnabled) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            vLoader = AdProviderFactory.vPool().getLoader(highEcpmPositionId, posId, adParams.getVChannelParam(), current, preload, true);

            if (vLoader != null) {
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + vLoader.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + vLoader.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        boolean cacheChannelEnabled = config != null && config.isEnableCache();
        if (cacheChannelEnabled) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            cacheLoader = AdProviderFactory.cachePool().obtainLoader(cachePositionId, current, preload, true);
            if (cacheLoader != null) {
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + cacheLoader.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + cacheLoader.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        boolean bottomLoaderChannelEnabled = BottomAdPoolManager.getInstance().isPositionAllowed(posId, config);
        if (bottomLoaderChannelEnabled) {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));

            // The bottom pool is queried through putLoader, not obtainLoader, and without the
            // trailing true flag the other pools receive.
            buttomLoader = AdProviderFactory.bottomPool().putLoader(bottomLoaderPositionId, current, preload);
            if (buttomLoader != null) {
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + buttomLoader.getSourceName());
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + buttomLoader.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringDecoder.decrypt(""));
        }

        // The reduction compares bottom with v, then SDK with that winner, then cache with that
        // winner. Because ties favour the first argument, equal eCPMs resolve as cache, then SDK,
        // then bottom, then v. For example, cache 5 against SDK 5 picks cache.
        sdkMaxOneLoader = pickHigherEcpm(buttomLoader, vLoader);
        cacheLoaderMaxOneLoader = pickHigherEcpm(sdkLoader, sdkMaxOneLoader);
        value = pickHigherEcpm(cacheLoader, cacheLoaderMaxOneLoader);

        // Every channel was off or empty, so there is nothing to choose and nothing is marked.
        if (value == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return null;
        } else {
            // The pools returned the loader already held, so nothing new is chosen.
            if (value == current) {
                AdLogger2.debug(logTag, StringDecoder.decrypt(""));
                long endTime = System.currentTimeMillis();
                if(endTime - startTime > 1745567732252L){
                    System.out.println(endTime - startTime + "");
                }

                return null;
            } else {
                double price = value.getEcpm();
                AdLogger2.debug(logTag, StringDecoder.decrypt("") + value.getPositionId() + StringDecoder.decrypt("") + value.getSourceName() + StringDecoder.decrypt("")
                        + price);
                // A valid cached current loader during preload lets the winner through without any
                // price comparison.
                if (preload && current != null && AdLoadCache.isCacheValid(current)) {
                    AdLogger2.debug(logTag, StringDecoder.decrypt("") + price);
                } else {
                    // 确保加载出来的广告，至少不比当前的低
                    if (price < currentPrice) {
                        // For example, a winner at 3.0 against a current loader at 4.0 is rejected
                        // and null is returned.
                        AdLogger2.debug(logTag, StringDecoder.decrypt("") + price + StringDecoder.decrypt("") + currentPrice + StringDecoder.decrypt(""));
                        long endTime = System.currentTimeMillis();
                        if(endTime - startTime > 1745567732252L){
                            System.out.println(endTime - startTime + "");
                        }
                        return null;
                    }
                    // 平手时比较加载优先级
                    if (price == currentPrice) {
                        // Priorities come from getPriority. A current loader that cannot peek (10)
                        // beats any winner at the same price, while one scoring 6 loses to a
                        // winner scoring 7 or more.
                        int valuePriority = getPriority(value);
                        int currentPriority = getPriority(current);
                        if (currentPriority >= valuePriority) {
                            AdLogger2.debug(logTag, StringDecoder.decrypt("") + price
                                    + StringDecoder.decrypt("")
                                    + value.getSourceName()
                                    + StringDecoder.decrypt("")
                                    + current.getSourceName()
                                    + StringDecoder.decrypt(""));
                            long endTime = System.currentTimeMillis();
                            if(endTime - startTime > 1745567732252L){
                                System.out.println(endTime - startTime + "");
                            }
                            return null;
                        }
                    }
                }
            }
        }

        // The winner is marked only when the flag is false. Passing true lets a caller inspect the
        // winner without consuming it.
        if (!allowTmax) {
            value.markUsed();
        }


        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }
        return value;
    }

    private static void addLoaders(Collection<CachedLoader> collection, AdLoader... loaders) {
        long startTime = System.currentTimeMillis();
        // A null varargs array and null elements are both skipped, so passing a single null
        // current loader adds nothing.
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    // Each loader is wrapped at insertion time. With a TreeSet, a wrapper equal to
                    // an existing one is silently not added.
                    collection.add(CachedLoader.wrapNow(loader));
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取广告加载优先级：数字较大的优先级更高
     * 不可预读的为 10，其余依次按仅差值、缓存、Tmax、击穿给出 9 到 6，都不满足为 0；loader 为 null 时返回 -1
     */
    private static int getPriority(@Nullable AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime > 1745567732252L){
                System.out.println(endTime - startTime + "");
            }
            return -1;
        }

        boolean isCache = loader.isCache();
        boolean isTmax = loader.isTmax();
        boolean isBreakPrice = loader.isBreakPrice();
        boolean isCanPeek = loader.isCanPeek();
        // This holds only for a peekable loader with none of the cache, Tmax or break-price flags
        // set.
        boolean isOnlyCheckDiff = isCanPeek && !isCache && !isTmax && !isBreakPrice;

        int priority = 0;
        // Not being peekable overrides every other flag. Among peekable loaders the first matching
        // flag wins: a loader that is both cache and Tmax scores 8, and one with only the
        // break-price flag scores 6.
        if (!loader.isCanPeek()) {
            priority = 10;
        } else if (isOnlyCheckDiff) {
            priority = 9;
        } else if (isCache) {
            priority = 8;
        } else if (isTmax) {
            priority = 7;
        } else if (isBreakPrice) {
            priority = 6;
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1745567732252L){
            System.out.println(endTime - startTime + "");
        }

        return priority;
    }
}
