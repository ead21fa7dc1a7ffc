/*
 * Turns position configuration items into ad loaders and links them into the chain that serves one
 * ad position. loadAds is the entry point. It puts the bid configs into one group loader, turns
 * the remaining items into priority-ordered chain nodes through loadOne, and hands the head to a
 * callback. Each item goes through createLoaderFromConfig, which resolves the platform's AdConfig
 * and calls createLoader. createLoader tries the primary factory, the delegate-based loadAd, the
 * fallback factory and finally a placeholder, and loadAd uses createAdController and
 * buildRequestInfo to attach a controller and callback to its loader.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and nested value types and declares no static fields, so each call
 * works from its arguments and the registries and caches it reads.
 */
public class AdLoaderFactory2 {

    /**
     * 请求广告
     */
    private static Pair<AdController, AdCallback> createAdController(Context context, AdDelegate adDelegate, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId, String key) {
        // Builds the callback first so that whichever delegate method runs receives the same
        // request info, then picks that method by position type. Types other than 1, 2, 3, 4, 5, 6
        // and 8 leave the controller null, and the pair is still returned so the caller decides by
        // its first element.
        long p = System.currentTimeMillis();
        final int adPositionType = positionConfigItem.getAdPositionType();
        //开始请求广告
        AdController adController = null;
        AdCallback AdCallback = buildRequestInfo(positionConfigItem, adListener, adContainer, positionId, key);
        if (adPositionType == 6) {
            adController = adDelegate.createControllerForType6(context, AdCallback);
        } else if (adPositionType == 2) {
            adController = adDelegate.createControllerForType2(context, AdCallback);
        } else if (adPositionType == 1) {
            adController = adDelegate.createControllerForType1(context, AdCallback);
        } else if (adPositionType == 3) {
            adController = adDelegate.createControllerForType3(context, AdCallback);
        } else if (adPositionType == 4) {
            adController = adDelegate.createControllerForType4(context, AdCallback);
        } else if (adPositionType == 8) {
            adController = adDelegate.createControllerForType8(context, AdCallback);
        } else if (adPositionType == 5) {
            adController = adDelegate.createControllerForType5(context, AdCallback);
        }

        Pair<AdController, AdCallback> adControllerAdCallbackPair = new Pair<>(adController, AdCallback);
        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return adControllerAdCallbackPair;
    }

    /**
     * 是否要执行最高优先级广告逻辑
     */
    private static boolean isTopPriority(PositionConfigBean.PositionConfigItem positionConfigItem) {
        long p = System.currentTimeMillis();

        // A null item counts as not top priority, and only a priority of exactly 0 selects the
        // top-priority path, so 1 or -1 both give false.
        boolean flag = positionConfigItem != null && positionConfigItem.getPriorityS() == 0;

        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return flag;
    }

    /**
     * Copies the request details the delegate needs into a fresh AdCallback. The item must be
     * non-null because its ad id and ecpm price are read directly, while a null container gives a
     * null container view rather than an error.
     */
    private static AdCallback buildRequestInfo(PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId, String adPositionTag) {
        long p = System.currentTimeMillis();

        AdCallback AdCallback = new AdCallback();
        AdCallback.setPositionId(positionId);
        AdCallback.setAdListener((AdListener) adListener);
        AdCallback.setContainer(adContainer != null ? adContainer.getContainerView() : null);
        AdCallback.setAdId(positionConfigItem.getAdId());
        AdCallback.setTopPriority(isTopPriority(positionConfigItem));
        AdCallback.setEcpmPrice(positionConfigItem.getEcpmPrice());

        AdCallback.setAdPositionTag(adPositionTag);

        long p1 = System.currentTimeMillis() - p;

        if (p1 > 1745567732333L) {
            System.out.println(p1 + "ms)");
        }
        return AdCallback;
    }

    /**
     * 加载广告
     */
    public static AdLoader loadAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId) {

        long p = System.currentTimeMillis();


        // Scans the registered delegates in registry order and returns on the first one whose
        // source name equals the config's source type and that yields a controller. A null or
        // empty registry, no matching name, or a null controller from every match all end in a
        // null return.
        List<AdDelegate> adDelegates = SourceRegistry.getAll();
        if (adDelegates != null && adDelegates.size() > 0) {
            for (AdDelegate adDelegate : adDelegates) {
                //找到对应广告代理
                if (adDelegate.getSourceName().equals(adConfig.getSourceType())) {
                    // The loader is built before the controller is known; when createAdController
                    // gives no controller, this loader is dropped and the scan moves on to the
                    // next delegate.
                    AdLoader adLoader;
                    AdBindable adControllerHolder;
                    // The loader chosen here also serves as the AdBindable that later receives the
                    // controller and callback.
                    if (isTopPriority(positionConfigItem) && adDelegate.supportsTopPriority()) {
                        InsertAdLoader topPriorityAdLoader = new InsertAdLoader(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
                        adLoader = topPriorityAdLoader;
                        adControllerHolder = topPriorityAdLoader;
                    } else {
                        InsertAdLoader insertAdLoader = new InsertAdLoader(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
                        adLoader = insertAdLoader;
                        adControllerHolder = insertAdLoader;
                    }
                    // Passes the listener and tag as the loader reports them, not the raw listener
                    // argument, so the request info carries the loader's own listener and ad tag.
                    Pair<AdController, AdCallback> adControllerAdCallbackPair = createAdController(context, adDelegate, positionConfigItem, adLoader.getAdListener(), adContainer, positionId, adLoader.adTag);
                    AdController adController = adControllerAdCallbackPair.first;
                    AdCallback AdCallback = adControllerAdCallbackPair.second;
                    if (adController != null) {
                        // Binding happens only for a non-null controller, so a loader returned
                        // from this method has had initAd called with its controller and callback.
                        adControllerHolder.initAd(adController, AdCallback);

                        long p1 = System.currentTimeMillis() - p;

                        if (p1 > 1745567732333L) {
                            System.out.println(p1 + "ms)");
                        }
                        return adLoader;
                    }
                }
            }
        }

        long p2 = System.currentTimeMillis() - p;

        if (p2 > 1745567732333L) {
            System.out.println(p2 + "ms)");
        }
        return null;
    }

    /**
     * Creates an AdLoader for the given ad source, trying the primary, secondary and fallback
     * factories in turn and ending with a placeholder loader.
     *
     * @param context     Context
     * @param source      ad source
     * @param item        ad unit config
     * @param listener    ad callback
     * @param placeholder ad cache holder
     * @return the created loader, never null
     */
    public static AdLoader createLoader(Context context,
                                        AdConfig source,
                                        PositionConfigBean.PositionConfigItem item,
                                        AdListener listener,
                                        AdContainer placeholder,
                                        String adPlatform) {
        // Tries four sources in a fixed order and stops at the first non-null loader: the primary
        // factory, this class's delegate-based loadAd, the fallback factory, and finally a
        // PlaceholderAdLoader. The last step constructs a loader without any condition, so callers
        // such as createLoaderFromConfig can use the result without a null check and detect the
        // no-source case by its type.
        long t = System.currentTimeMillis();
        AdLoader result = PrimaryLoaderFactory.createAdLoader(context, source, item, listener, placeholder, adPlatform);
        if (result != null) {
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return result;
        }
        result = loadAd(context, source, item, listener, placeholder, adPlatform);
        if (result != null) {
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return result;
        }

        result = FallbackLoaderFactory.loadAd(context, source, item, listener, placeholder, adPlatform);
        if (result != null) {
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return result;
        }
        result = new PlaceholderAdLoader(context, source, item, listener, placeholder, adPlatform);
        long lastTime = System.currentTimeMillis() - t;
        if (lastTime > 1745567732239L) {
            System.out.println(lastTime + "");
        }
        return result;
    }

    /**
     * Creates and configures a loader for one config item
     * 
     * @param positionId ad position id
     * @param context Context
     * @param item ad unit config
     * @param callbackHolder ad callback
     * @param placeholder ad cache holder
     * @param adSlot the position's ad request
     * @param timeout timeout
     * @param tag log tag
     * @param slot ad params
     * @param entryType entry type of the position
     * @return the loader, or null when the platform is unknown or only a placeholder could be created
     */
    public static AdLoader createLoaderFromConfig(String positionId, Context context,
                                            PositionConfigBean.PositionConfigItem item,
                                            AdTask callbackHolder,
                                            AdContainer placeholder,
                                            AdSlot2 adSlot,
                                            long timeout,
                                            String tag,
                                            AdLoadManager slot,
                                           int entryType) {
        long t = System.currentTimeMillis();
        // The platform string is the only key looked up in SourceCache, and a miss means no ad
        // source is known for that platform.
        String adPlatform = item.getAdPlatform();
        // look up the ad source of the platform
        AdConfig source = SourceCache.get(adPlatform);
        if (source == null) {
            AdLogger2.error(null, StringDecoder.decode("") + adPlatform);

            // A loader is still built for an unknown platform so that its statistics object can
            // carry the 501 report. The loader itself is then discarded and null is returned.
            AdPlatformInfo dummyPositionInfo = new AdPlatformInfo(adPlatform);

            // report the unknown platform through a placeholder loader
            PlaceholderAdLoader placeholderLoader = new PlaceholderAdLoader(context, dummyPositionInfo, item, callbackHolder, placeholder, tag);
            AdEventReporter.reportCodeAsync(placeholderLoader.getStatistics(), 501, StringDecoder.decode(""));
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return null;
        }
        // createLoader does not return null, so the result is configured directly.
        AdLoader result = createLoader(context, source, item, callbackHolder, placeholder, tag);
        result.setAdSlot(adSlot);
        result.setTimeout(timeout);
        result.setLoadManager(slot);
        result.setPositionId(positionId);
        result.setEntryType(entryType);
        // The position id is written to the statistics before the placeholder test, so the 502
        // report below already carries it.
        result.getStatistics().setPositionId(positionId);
        // A placeholder here means none of the three real factories produced a loader. It is
        // reported with code 502 and null is returned, so callers handle it like an unknown
        // platform.
        if (result instanceof PlaceholderAdLoader) {
            // only a placeholder was available: report it and give up
            AdEventReporter.reportCodeAsync(result.getStatistics(), 502, StringDecoder.decode(""));
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return null;
        }
        long lastTime = System.currentTimeMillis() - t;
        if (lastTime > 1745567732240L) {
            System.out.println(lastTime + "");
        }
        return result;
    }

    /**
     * Creates the loader of one config item, unless the item is filtered or skipped
     * 
     * @param request load request
     * @param item ad unit config
     * @param bySource position entry
     * @param sourceFilter optional filter for config items
     * @return LoadResult holding the loader or the reason why none was created
     */
    public static LoadResult loadOne(AdLoaderFactory2.LoadRequest request, PositionConfigBean.PositionConfigItem item,
                                      AdConfig2.PositionEntry bySource,
                                      @Nullable PositionFilter sourceFilter) {
        // Applies the admission checks for one item in order: source filter, bid-limit ecpm,
        // loader creation, bidding support, the ItemChecker tests and the show-count limit. It
        // returns a LoadResult instead of null, with message describing the check that stopped the
        // item.
        long t = System.currentTimeMillis();
        LoadResult loadResult = new LoadResult();
        String positionId = request.positionId;
        boolean bidding = request.isWaterfall;
        Context context = request.context;
        PositionConfigBean adConfigs = request.config;
        AdLoadManager adParams = request.slot;
        // The slot must be non-null, because its log tag, callback holder and container are read
        // before any check runs.
        String tag = adParams.getLogTag();
        AdTask callbackHolder = (AdTask) adParams.getCallbackHolder();
        AdContainer placeholder = adParams.getListener();
        AdSlot2 adSlot = request.adSlot;
        long timeout = request.timeout;
        // The entry type is passed into loader creation, while the entry weight is only written to
        // the loader's statistics at the end.
        int entryType = bySource.entryType;
        int entryWeight = bySource.entryWeight;

        // The filter accepting an item means the item is excluded. filtered is set so that loadAds
        // can show one notice after all items are processed, and no loader is created.
        if (sourceFilter != null && sourceFilter.accepts(item)) {
            loadResult.filtered = true;
            loadResult.message = StringDecoder.decode("");
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        }

        // skip the item when the ad params' ecpm already reaches the item's third-party ecpm
        Double ecpm = item.getThirdEcpm();
        if (adParams.isFlagFour() && adParams.getBidLimitEcpm() != null && ecpm != null) {
            // Example: with a bid limit of 5.0, an item whose third-party ecpm is 3.2 or 5.0 is
            // skipped here without a loader, while one at 6.0 goes on. A null ecpm, a null limit
            // or the flag being off bypasses this check entirely.
            if (adParams.getBidLimitEcpm() >= ecpm) {
                loadResult.message = StringDecoder.decode("")
                        + item.getAdId()
                        + StringDecoder.decode("")
                        + ecpm
                        + StringDecoder.decode("")
                        + adParams.getBidLimitEcpm()
                        + StringDecoder.decode("");
                long lastTime = System.currentTimeMillis() - t;
                if (lastTime > 1745567732240L) {
                    System.out.println(lastTime + "");
                }
                return loadResult;
            }
        }

        // Every rejection after this point comes after the loader exists, so its reports go to
        // that loader's statistics, but the returned LoadResult still carries no loader.
        AdLoader adLoader = createLoaderFromConfig(positionId, context, item, callbackHolder, placeholder, adSlot, timeout, tag, adParams, entryType);
        if (adLoader == null) {
            AdLogger2.error(null, loadResult.message = StringDecoder.decode("") + item.getAdPlatform());
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        }
        adLoader.setBean(adConfigs);
        // In bidding mode, a loader that cannot bid is marked as not loading and reported with
        // code 508 instead of being returned.
        if (bidding && !adLoader.isBiddingEnabled()) {
            adLoader.setLoading(false);
            AdEventReporter.reportCodeAsync(adLoader.getStatistics(), 508, StringDecoder.decode(""));
            AdLogger2.error(null, loadResult.message = StringDecoder.decode("") + item.getAdPlatform());
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        }
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        AdLogger2.debug(StringDecoder.decode(""), item.getAdId());

        // Each ItemChecker test that returns true reports its own status code (1, 2 or 3) on the
        // loader's statistics and ends the call with no loader.
        ItemChecker checker = new ItemChecker();
        if (checker.isNoPlatform(item)) {
            AdEventReporter.reportStatus(adLoader.getStatistics(), 1);
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            loadResult.message = StringDecoder.decode("");
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        } else if (checker.isBlankPlatform(item)) {
            AdEventReporter.reportStatus(adLoader.getStatistics(), 2);
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            loadResult.message = StringDecoder.decode("");
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        } else if (checker.shouldSkip(item)) {
            AdEventReporter.reportStatus(adLoader.getStatistics(), 3);
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            loadResult.message = StringDecoder.decode("");
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
            return loadResult;
        }
        // Show recording starts off and is turned on only when the branch below actually reads the
        // show count, even if that count then rejects the item.
        adLoader.setRecordShow(false);
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        // show count limit, only applied when the item has a record key
        String aud = item.getVAdPosId();
        if (aud == null) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + aud);
            // An ecpm limit of Integer.MAX_VALUE disables the show-count check; any other value is
            // compared with the item's ecpm.
            int limit = adConfigs.getEcpmLimit();
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + limit);
            if (limit == Integer.MAX_VALUE) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ecpm);
                if (ecpm != null) {
                    // ecpm greater than or equal to limit
                    if (ecpm >= limit) {
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        // count limit
                        int max = item.getMaxShowCount();
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + max);
                        // get displayed count
                        int count = AdShowRecorder.getInstance().getShowCount(aud);
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + count);
                        adLoader.setRecordShow(true);
                        // check show count
                        if (count >= max) {
                            AdEventReporter.reportStatus(adLoader.getStatistics(), 4);
                            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            loadResult.message = StringDecoder.decode("");
                            long lastTime2 = System.currentTimeMillis() - t;
                            if (lastTime2 > 1745567732240L) {
                                System.out.println(lastTime2 + "");
                            }
                            return loadResult;
                        }
                    } else {
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // Only loaders that passed every check get the entry weight stored as their statistics
        // version.
        adLoader.getStatistics().setVersion(entryWeight);
        loadResult.loader = adLoader;
        long lastTime = System.currentTimeMillis() - t;
        if (lastTime > 1745567732240L) {
            System.out.println(lastTime + "");
        }
        return loadResult;
    }

    /**
     * Builds the loader chain of a position and passes its head to the callback
     *
     * @param request       load request
     * @param callback      receives the head of the built chain
     */
    @WorkerThread
    public static void loadAds(LoadRequest request, ResultCallback<AbstractAdChain> callback) {
        // Builds two structures on a worker thread: a group loader from the bid configs and a
        // linked chain of nodes from the waterfall configs. When a group exists it wraps the chain
        // and becomes the head handed to the callback.
        long t = System.currentTimeMillis();

        String positionId = request.positionId;
        boolean isWaterfall = request.isWaterfall;
        Context context = request.context;
        PositionConfigBean adConfigs = request.config;
        AdLoadManager adParams = request.slot;
        String tag = adParams.getLogTag();
        String sceneId = request.sceneId;
        AdTask callbackHolder = (AdTask) adParams.getCallbackHolder();
        AdContainer placeholder = adParams.getListener();
        AdSlot2 adSlot = request.adSlot;
        long timeout = request.timeout;

        int autoStrategyType = adConfigs.getAutoStrategyType();
        boolean autoStrategy = adConfigs.isAlgStrategy();
        // bidding strategy only applies with non-empty bid configs that do not come from the cache
        boolean bidStrategy = adConfigs.isBidStrategy();
        // Example: with the bid strategy on and three bid configs loaded fresh, this gives true.
        // The same configs read from the cache, or an empty or null list, give false, and a
        // warning is logged when debug logging is on.
        boolean biddingStrategy = bidStrategy && adConfigs.getBidConfigs() != null && adConfigs.getBidConfigs().size() > 0;
        biddingStrategy = biddingStrategy && !adConfigs.isConfigFromCache();
        if (AdLogger2.isDebug() && bidStrategy && !biddingStrategy) {
            if (adConfigs.isConfigFromCache()) {
                AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode(""));
            } else {
                AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode(""));
            }
        }
        String autoStrategyId = adConfigs.getAutoStrategyId();

        AdSessionTracker context2Ad = new AdSessionTracker(tag);

        int index = adConfigs.getAdPositionType();
        // The entry for the position type supplies the entry type passed to each created loader
        // and the weight used as timeout of every group and node.
        AdConfig2.PositionEntry entry = AdConfig.getInstance().getDetailById(index);
        int entryType = entry.entryType;
        int entryWeight = entry.entryWeight;
        // Bid configs feed the first loop below and waterfall configs the second.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = adConfigs.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig2 = adConfigs.getAdConfig();
        if (biddingStrategy) {
            // with the bidding strategy a single empty item stands for the waterfall configs
            adConfig2 = new ArrayList<>();
            // The item is created empty, so the second loop reads only its priority and then
            // replaces it with 1; no loader is built for it.
            PositionConfigBean.PositionConfigItem ecpmItem = new PositionConfigBean.PositionConfigItem();
            adConfig2.add(ecpmItem);
        }

        // The platform filter exists only while AppCore reports config enabled; while it is null,
        // neither loop filters any item.
        PositionFilter sourceFilter = null;
        if (AppCore.isConfigEnabled()) {
            sourceFilter = new AdPlatformFilter();
        }

        int lastIndex = -1;
        // One StateHolder is shared by every ConfigSnapshot built below, so all groups and nodes
        // of this chain see the same ad slot token and timeout.
        ConfigSnapshot.StateHolder bidParams = new ConfigSnapshot.StateHolder();
        bidParams.setToken(adSlot);
        bidParams.setVersion(timeout);
        // Each group is created by the first loader that needs it, so it stays null when no bid
        // config reaches it.
        AdWaterfallLoader waterfallGroup = null;
        AdWaterfallLoader biddingGroup = null;
        boolean isFiltered = false;
        // head and tail of the chain built from the ad configs
        AbstractAdChain node = null;
        AbstractAdChain lastNode = null;
        // Each bid config goes through filtering, loader creation, the ItemChecker tests and the
        // validity check. Survivors join a group, and an item that fails any step is skipped.
        for (PositionConfigBean.PositionConfigItem item2 : adConfig) {
            if(sourceFilter != null && sourceFilter.accepts(item2)){
                isFiltered = true;
                continue;
            }
            AdLoader result = createLoaderFromConfig(positionId, context, item2, callbackHolder, placeholder, adSlot, timeout, tag, adParams, entryType);
            if (result == null) {
                String adPlatform = item2.getAdPlatform();
                AdLogger2.error(null, StringDecoder.decode("") + adPlatform);
                AdLogger2.error(null, adPlatform + StringDecoder.decode(""));
                continue;
            }

            result.setBean(adConfigs);

            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

            AdLogger2.debug(StringDecoder.decode(""), item2.getAdId());

            ItemChecker checker = new ItemChecker();
            if (checker.isNoPlatform(item2)) {
                AdEventReporter.reportStatus(result.getStatistics(), 1);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (checker.isBlankPlatform(item2)) {
                AdEventReporter.reportStatus(result.getStatistics(), 2);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (checker.shouldSkip(item2)) {
                AdEventReporter.reportStatus(result.getStatistics(), 3);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!result.isValid()) {
                continue;
            }
            // Group snapshots use offset 0, while chain nodes built below use their priority as
            // offset.
            ConfigSnapshot params = new ConfigSnapshot();
            params.setSettings(adParams);
            params.setOffset(0);
            params.setTitle(tag);
            params.setCode(sceneId);
            params.setTracker(callbackHolder);
            params.setContext(context);
            params.setSource(placeholder);
            params.setSummary(adConfigs.getStgId());
            params.setIndex(index);
            params.setNote(positionId);
            params.setTotal(adConfigs.getFillAdTargetNum());
            params.setState(bidParams);
            params.setActive(autoStrategy);
            params.setCapacity(autoStrategyType);
            params.setLabel(autoStrategyId);
            params.setEnabled(bidStrategy);

            // Outside waterfall mode every surviving bid loader joins one group whether or not it
            // supports bidding, and the group's timeout is copied into the loader's statistics
            // version.
            if (!isWaterfall) {
                if (waterfallGroup == null) {
                    waterfallGroup = new AdWaterfallLoader(params);
                    waterfallGroup.setTimeout(entryWeight);
                    AdDecorator strategy = createStrategy(waterfallGroup, autoStrategy, biddingStrategy);
                    waterfallGroup.setAdSource(strategy);
                }
                waterfallGroup.enqueueLoader(result);
                result.getStatistics().setVersion(waterfallGroup.getTimeout());
                continue;
            }

            // In waterfall mode only loaders that support bidding join the bidding group; the rest
            // are marked as not loading and reported with code 508.
            if (result.isBiddingEnabled()) {
                if (biddingGroup == null) {
                    biddingGroup = new AdWaterfallLoader(params);
                    biddingGroup.setTimeout(entryWeight);
                    AdDecorator strategy = createStrategy(biddingGroup, autoStrategy, biddingStrategy);
                    biddingGroup.setAdSource(strategy);
                }
                biddingGroup.enqueueLoader(result);

                result.getStatistics().setVersion(biddingGroup.getTimeout());
            } else {
                // loader not ready for bidding: report it as invalid
                result.setLoading(false);
                AdEventReporter.reportCodeAsync(result.getStatistics(), 508, StringDecoder.decode(""));
                AdLogger2.error(null, StringDecoder.decode("") + item2.getAdPlatform());
            }
        }

        // Without a strategy, each waterfall item becomes a loader through loadOne and items whose
        // loader is null are dropped. With auto or bidding strategy, only the node is built and no
        // loader is enqueued.
        for (PositionConfigBean.PositionConfigItem item : adConfig2) {
            boolean byBidItem = false;
            LoadResult result = null;
            AdLoader loader = null;
            if (autoStrategy || biddingStrategy) {
                byBidItem = true;
            }
            if (!byBidItem) {
                result = loadOne(request, item, entry, sourceFilter);
                // The filtered flags collect across both loops so that one notice covers them all.
                isFiltered |= result.filtered;
                loader = result.loader;
                if (loader == null) {
                    continue;
                }
                // Only static-mode loaders that came through loadOne are handed to the session
                // tracker.
                context2Ad.trackLoader(loader);
            }

            // items of the same priority share one chain node; strategy items all use priority 1
            int index2 = item.getPriorityS();
            if (byBidItem) {
                index2 = 1;
            }
            AbstractAdChain node1;
            // A new node starts whenever the priority differs from the previous item's, not only
            // when an unseen priority appears. Example: priorities 1, 1, 2, 1 produce three nodes,
            // holding two, one and one loaders, linked in that order.
            if (lastIndex != index2) {
                ConfigSnapshot params = new ConfigSnapshot();
                params.setSettings(adParams);
                params.setOffset(index2);
                params.setTitle(tag);
                params.setCode(sceneId);
                params.setTracker(callbackHolder);
                params.setContext(context);
                params.setSource(placeholder);
                params.setSummary(adConfigs.getStgId());
                params.setNote(positionId);
                params.setState(bidParams);
                params.setIndex(index);
                params.setTotal(adConfigs.getFillAdTargetNum());
                params.setState(bidParams);
                params.setActive(autoStrategy);
                params.setCapacity(autoStrategyType);
                params.setLabel(autoStrategyId);
                params.setEnabled(bidStrategy);
                // The node class depends only on the strategy: auto strategy builds
                // FallbackAdLoader, bidding strategy builds BidWaterfallChain, and otherwise
                // AdShowController is built. The waterfall flag selects the same class in both
                // arms.
                if (!autoStrategy) {
                    if (biddingStrategy) {
                        if (isWaterfall) {
                            node1 = new BidWaterfallChain(params, adConfigs);
                        } else {
                            node1 = new BidWaterfallChain(params, adConfigs);
                        }
                    } else {  // static configuration
                        if (isWaterfall) {
                            node1 = new AdShowController(params);
                        } else {
                            node1 = new AdShowController(params);
                        }
                    }
                } else {
                    if (isWaterfall) {
                        node1 = new FallbackAdLoader(params, adConfigs);
                    } else {
                        node1 = new FallbackAdLoader(params, adConfigs);
                    }
                }

                // Every node observes the group that becomes the head later: the bidding group in
                // waterfall mode, otherwise the waterfall group.
                AdQueueManager merger = isWaterfall ? biddingGroup:waterfallGroup;
                if (merger != null) {
                    node1.addObserver(merger);
                }
                node1.setTimeout(entryWeight);

                // node keeps the first node as chain head. lastNode is non-null in the else branch
                // because the iteration that set node also set lastNode.
                if (node == null) {
                    node = node1;
                } else {
                    // link the new node after the previous one
                    lastNode.setParent(node1);
                }
                lastIndex = index2;
            } else {
                // The priority matches the previous item's, so the previous node is reused and the
                // loader joins it.
                node1 = lastNode;
            }
            if (!byBidItem) {
                if (loader != null) {
                    node1.enqueueLoader(loader);
                }
            }
            lastNode = node1;
        }

        // One short toast is shown if any item in either loop was filtered.
        if (isFiltered) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }

        AdQueueManager result = isWaterfall ? biddingGroup : waterfallGroup;
        // With auto strategy no session is assigned; otherwise the tracker receives the group,
        // which may be null.
        if (!autoStrategy) {
            context2Ad.assignSession(result, tag);
        }

        // a group, if any, becomes the head and wraps the chain
        if (result != null) {
            // The chain hangs under the group as its current ad only when the waterfall items
            // produced at least one node.
            if(node != null) {
                result.setCurrentAd(node);
            }
            startChain(result);
            callback.onResult(result);
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
        }else{
            // With no group the first node is the head. It is null when no waterfall item produced
            // a node; startChain then posts nothing, and the callback still receives null.
            startChain(node);
            callback.onResult(node);
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732240L) {
                System.out.println(lastTime + "");
            }
        }
    }
    /** Starts the chain handed to the caller at its head loader, on the ad worker (a bidding chain also records the bid). */
    private static void startChain(AbstractAdChain chain) {
        // A group with no head loader of its own starts from the chain it wraps. Nothing is posted
        // when the chosen start is null or has no head loader.
        AbstractAdChain start = chain instanceof AdQueueManager && chain.headLoader == null ? ((AdQueueManager) chain).getCurrentAd() : chain;
        if (start == null || start.headLoader == null) {
            return;
        }
        // Bidding-enabled chains post their head loader through postToMainLoader and all others
        // through postLoader.
        if (start.biddingEnabled) start.postToMainLoader(start.headLoader); else start.postLoader(start.headLoader);
    }

    /**
     * Auto strategy takes precedence, so AutoBidStrategy is chosen when both flags are true.
     * Bidding alone gives BidOnlyStrategy, and neither flag gives WaterfallStrategy.
     */
    private static AdDecorator createStrategy(AdQueueManager waterfallGroup,boolean autoStrategy,boolean biddingStrategy){
        long t = System.currentTimeMillis();
        AdDecorator strategy;
        if(autoStrategy){
            strategy = new AutoBidStrategy(waterfallGroup);
        }else if(biddingStrategy){
            strategy = new BidOnlyStrategy(waterfallGroup);
        }else{
            strategy = new WaterfallStrategy(waterfallGroup);
        }
        long lastTime = System.currentTimeMillis() - t;
        if (lastTime > 1745567732240L) {
            System.out.println(lastTime + "");
        }
        return strategy;
    }

    /**
     * Load operation result class
     */
    public static final class LoadResult {
        /**
         * Set only when the source filter excluded the item.
         */
        public boolean filtered;
        /**
         * Reason for the check that stopped the item; it stays null when a loader is returned.
         */
        public String message;
        /**
         * Non-null only when every admission check passed.
         */
        public AdLoader loader;
    }

    /**
     * Checks whether a config item should be skipped
     */
    public static final class ItemChecker {

        /**
         * Only code inside the outer class can create checkers, and it creates one per item
         * checked.
         */
        private ItemChecker() {
        }

        /**
         * Logs when the item's platform matches; never filters the item
         * @return always false
         */
        public boolean isBlankPlatform(PositionConfigBean.PositionConfigItem item) {
            long t = System.currentTimeMillis();
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            String platform = item.getAdPlatform();
            item.getAdPositionType();
            // equals is called on the platform, so a null platform throws a NullPointerException
            // to the caller.
            boolean res = platform.equals(StringDecoder.decode(""));
            if (res) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                long lastTime = System.currentTimeMillis() - t;
                if (lastTime > 1745567732239L) {
                    System.out.println(lastTime + "");
                }
                return false;
            }
            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return false;
        }

        /**
         * Logs only; never skips the item
         * @return always false
         */
        public boolean shouldSkip(PositionConfigBean.PositionConfigItem item) {
            long t = System.currentTimeMillis();
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return false;
        }

        /**
         * Logs when the item's platform matches; never filters the item
         * 
         * @return always false
         */
        public boolean isNoPlatform(PositionConfigBean.PositionConfigItem item) {
            long t = System.currentTimeMillis();
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // Calls equals on the platform directly, so an item with a null platform throws here.
            if (item.getAdPlatform().equals(StringDecoder.decode(""))) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                long lastTime = System.currentTimeMillis() - t;
                if (lastTime > 1745567732239L) {
                    System.out.println(lastTime + "");
                }
                return false;
            }

            long lastTime = System.currentTimeMillis() - t;
            if (lastTime > 1745567732239L) {
                System.out.println(lastTime + "");
            }
            return false;
        }

    }

    /**
     * Carries the inputs of one position load. loadAds and loadOne read config and slot without
     * null checks, so both must be set.
     */
    public static final class LoadRequest {
        public String positionId;
        public long timeout;
        /**
         * True sends bidding-capable bid loaders to the bidding group and makes that group the
         * head. False puts every surviving bid loader into the waterfall group.
         */
        public boolean isWaterfall;
        public String sceneId;
        public Context context;
        public AdLoadManager slot;
        public PositionConfigBean config;
        public AdSlot2 adSlot;
    }
}
