/*
 * Loads a replacement ad for an existing loader. It runs a fixed series of checks, asks the server
 * for a bid configuration, builds a new AdLoader from the reply and hands that loader to the
 * cached loader sets waiting on the same source or position. loadAd drives the flow: each passed
 * check appends its stage code and elapsed milliseconds to one shared StringBuilder, and the first
 * failed check goes through reportResult, which sends stats and calls the AdLoadCallback.
 * collectAdSets scans the manager registry and four LoaderCache stores for matching entries and
 * wraps them as AdCandidate objects, and fillFromQueue consumes that list, flagging old loaders
 * and routing the new one. tryReuseLoader is an asynchronous alternative that only flags the
 * current loader when another loader for its position is pending. Most methods time their body
 * with System.currentTimeMillis and logDuration.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 广告加载核心辅助工具
 */
public class AdLoadHelper {

    /**
     * 广告加载回调，返回加载结果或错误
     */
    public interface AdLoadCallback {
        /**
         * Called by reportResult only when the stage value equals STAGE_SUCCESS, and then always
         * with two null loaders, so implementations must not rely on either argument.
         */
        void onLoaded(AdLoader primary, AdLoader fallback);

        /**
         * Receives the stage code that ended the load, such as STAGE_PARSE_CHECK, with the event
         * text logged for it. Every stage other than 1 ends here, including STAGE_ASYNC_CHECK from
         * the asynchronous reuse path.
         */
        void onFailed(int errorCode, String message);
    }

    /**
     * 广告候选结果封装，包含关联的广告集合和广告类型信息
     */
    public static class AdCandidate {
        /**
         * The sorted set the entry was found in. When the new loader has no load manager,
         * dispatchLoaded adds the new loader here, and it skips the candidate when this set is
         * null.
         */
        private final SortedSet<CachedLoader> adSet;
        /**
         * The matched cache entry, whose loader dispatchLoaded locks and marks with flag 16 so
         * that loadAd later rejects it.
         */
        private final CachedLoader adEntry;
        /**
         * True when collectCandidates matched on source name, false for a position-only match.
         * Only primary candidates get the new loader routed to them.
         */
        private boolean primary = false;
        /**
         * Set when the set's name contains a particular key. When false, dispatchLoaded treats the
         * hand-off as a preload.
         */
        private boolean filled = false;
        /**
         * Set from a second key in the set name. It selects the null-sink store for a preload
         * whose manager is neither expired nor ready to show.
         */
        private boolean fromCache = false;

        /**
         * All values are fixed at construction; the flags have accessors but no setters.
         */
        public AdCandidate(SortedSet<CachedLoader> set, CachedLoader entry, boolean primary, boolean filled, boolean fromCache) {
            this.adSet = set;
            this.adEntry = entry;
            this.primary = primary;
            this.filled = filled;
            this.fromCache = fromCache;
        }

        /**
         * The static accessors take the candidate as an argument and time the read. A null
         * candidate throws NullPointerException, so dispatchLoaded checks for null before calling
         * them. The set is returned as a raw SortedSet.
         */
        public static SortedSet getAdSet(AdCandidate candidate) {
            long startTime = System.currentTimeMillis();
            SortedSet<CachedLoader> result = candidate.adSet;
            logDuration(startTime);
            return result;
        }

        public static boolean isFilled(AdCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean result = candidate.filled;
            logDuration(startTime);
            return result;
        }

        public static boolean isPrimary(AdCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean result = candidate.primary;
            logDuration(startTime);
            return result;
        }

        public static CachedLoader getAdEntry(AdCandidate candidate) {
            long startTime = System.currentTimeMillis();
            CachedLoader result = candidate.adEntry;
            logDuration(startTime);
            return result;
        }

        public static boolean isFromCache(AdCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean result = candidate.fromCache;
            logDuration(startTime);
            return result;
        }
    }

    /**
     * Stage codes for the checks in loadAd before the network request, in the order they run. A
     * passed check appends its code and elapsed time to the step buffer, and a failing check is
     * reported under its own code.
     */
    public static final int STAGE_INIT = 1;
    public static final int STAGE_ERROR = 4;
    public static final int STAGE_PREPARE = 21;
    public static final int STAGE_SHOW_CHECK = 22;
    public static final int STAGE_LOCAL_CHECK = 23;
    public static final int STAGE_PLATFORM_CHECK = 24;
    public static final int STAGE_TOKEN_FETCH = 25;
    public static final int STAGE_SERVICE_LOOKUP = 27;
    public static final int STAGE_SERVICE_CHECK = 28;
    public static final int STAGE_ASYNC_CHECK = 29;

    /**
     * Stage codes for handling the response. Several share values: parse check and parse fail are
     * both 3, duplicate and retry are both 2, timeout and STAGE_ERROR are both 4, and
     * STAGE_SUCCESS equals STAGE_INIT at 1. reportResult tests the numeric value, so any stage
     * reported with value 1 counts as success.
     */
    public static final int STAGE_REQUEST = 7;
    public static final int STAGE_PARSE_CHECK = 3;
    public static final int STAGE_BID_CHECK = 8;
    public static final int STAGE_LOADER_CREATE = 9;
    public static final int STAGE_PARSE_FAIL = 3;
    public static final int STAGE_LOAD_FAIL = 6;
    public static final int STAGE_SUCCESS = 1;
    public static final int STAGE_DUPLICATE = 2;
    public static final int STAGE_RETRY = 2;

    /**
     * Reported when the new loader started but no scanned set produced a hand-off.
     */
    public static final int STAGE_NO_CANDIDATE = 5;
    public static final int STAGE_TIMEOUT = 4;
    /**
     * Mutable process-wide token. When configuration is enabled and the token is non-empty, loadAd
     * writes it over the bid statistics' session key before reading the summary.
     */
    public static String sessionToken;

    /**
     * Only wraps traceStepInternal with timing. loadAd calls it with the summary on the
     * null-response and parse-failure paths, and neither method reads the tag.
     */
    public static void traceStep(String tag) {
        long startTime = System.currentTimeMillis();
        traceStepInternal(tag);
        logDuration(startTime);
    }

    /**
     * 空实现，仅保留计时
     */
    public static void logPreload(
            Context context,
            String positionId,
            AdLoader currentLoader,
            PositionConfigBean.PositionConfigItem positionConfig
    ) {
        // All parameters are ignored; only the start and end timing run.
        long startTime = System.currentTimeMillis();
        logDuration(startTime);
    }

    /**
     * 用新的加载器处理候选队列，返回是否有候选被处理
     */
    public static boolean fillFromQueue(
            List adQueue,
            AdLoader replacer,
            boolean force,
            String logPrefix
    ) {
        // Public entry that takes a raw List and delegates to dispatchLoaded. The list must hold
        // AdCandidate objects, and it is cleared when non-empty, so callers see it emptied
        // afterwards.
        long startTime = System.currentTimeMillis();
        boolean filled = dispatchLoaded(adQueue, replacer, force, logPrefix);
        logDuration(startTime);
        return filled;
    }

    /**
     * Walks the candidate queue, marks every old entry and passes the new loader on to primary
     * candidates. Returns true only if at least one primary candidate was processed with
     * basePriority false. With basePriority true, every candidate is only locked and flagged and
     * the result is false; this is how loadAd avoids reporting STAGE_SUCCESS twice once hasChanged
     * is set.
     */
    private static boolean dispatchLoaded(
            List<AdCandidate> adQueue,
            AdLoader loaderWithConfig,
            boolean basePriority,
            String logPrefix
    ) {
        long startTime = System.currentTimeMillis();
        boolean handled = false;
        if (adQueue != null && !adQueue.isEmpty()) {
            for (AdCandidate candidate : adQueue) {
                // Null candidates and candidates without a set are skipped; they are neither
                // flagged nor counted.
                if (candidate == null || AdCandidate.getAdSet(candidate) == null) {
                    continue;
                }
                if (AdCandidate.getAdEntry(candidate) != null) {
                    // Locking and flag 16 mark the old loader as replaced. loadAd's state check
                    // rejects any loader with flag 16, and the marking happens even for candidates
                    // that get no hand-off below.
                    AdCandidate.getAdEntry(candidate).loader.lock();
                    AdCandidate.getAdEntry(candidate).loader.addFlags(16);
                    if (AppCore.isConfigEnabled()) {
                        // Debug lines are built only when AppCore configuration is enabled, so the
                        // description calls cost nothing otherwise.
                        String tag = StringCipher.decrypt("");
                        String msg = logPrefix + StringCipher.decrypt("") + AdCandidate.getAdEntry(candidate).toString();
                        AdLogger2.debug(tag, msg);
                    }
                }
                // Only primary candidates reach the routing below, and only while basePriority is
                // false.
                if (basePriority || !AdCandidate.isPrimary(candidate)) {
                    continue;
                }
                // A candidate from a set whose name lacks the filled key is handled as a preload.
                boolean isPreload = !AdCandidate.isFilled(candidate);
                // The manager comes from the new loader, not from the candidate, so every primary
                // candidate routes the same loader through the same manager state.
                AdLoadManager loadManager = loaderWithConfig.getLoadManager();
                if (loadManager != null) {
                    if (isPreload) {
                        // A preload goes to one of four LoaderCache stores, chosen in this order.
                        // An expired manager sends it to the recorder, keyed by effective tag. A
                        // ready-to-show manager sends it to default storage, keyed by flags text.
                        // A fromCache candidate sends it to the null sink, keyed by flags dump.
                        // Anything else goes to the log sink, keyed by flags label.
                        if (loadManager.isExpired()) {
                            LoaderCache.getRecorder().cacheLoader(loadManager.getEffectiveTag(), loaderWithConfig);
                            if (AppCore.isConfigEnabled()) {
                                String tag = StringCipher.decrypt("");
                                String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                                AdLogger2.debug(tag, msg);
                            }
                        } else if (loadManager.isReadyToShow()) {
                            LoaderCache.getDefaultStorage().addLoader(loadManager.getFlagsText(), loaderWithConfig);
                            if (AppCore.isConfigEnabled()) {
                                String tag = StringCipher.decrypt("");
                                String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                                AdLogger2.debug(tag, msg);
                            }
                        } else if (AdCandidate.isFromCache(candidate)) {
                            LoaderCache.getNullSink().cacheLoader(loadManager.getFlagsDump(), loaderWithConfig);
                            if (AppCore.isConfigEnabled()) {
                                String tag = StringCipher.decrypt("");
                                String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                                AdLogger2.debug(tag, msg);
                            }
                        } else {
                            LoaderCache.getLogSink().addLoader(loadManager.getFlagsLabel(), loaderWithConfig);
                            if (AppCore.isConfigEnabled()) {
                                String tag = StringCipher.decrypt("");
                                String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                                AdLogger2.debug(tag, msg);
                            }
                        }
                    } else {
                        // A filled candidate registers the new loader directly with the manager
                        // under the loader's ad id.
                        loadManager.registerLoader(loaderWithConfig.getAdId(), loaderWithConfig);
                        if (AppCore.isConfigEnabled()) {
                            String tag = StringCipher.decrypt("");
                            String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                            AdLogger2.debug(tag, msg);
                        }
                    }
                } else {
                    // With no manager, a preload is cancelled first, but the loader is still
                    // wrapped and added to the candidate's own set, so the set keeps an entry for
                    // it.
                    if (isPreload) {
                        loaderWithConfig.cancel();
                    }
                    AdCandidate.getAdSet(candidate).add(CachedLoader.wrapNow(loaderWithConfig));
                    if (AppCore.isConfigEnabled()) {
                        String tag = StringCipher.decrypt("");
                        String msg = logPrefix + StringCipher.decrypt("") + describeLoader(loaderWithConfig);
                        AdLogger2.debug(tag, msg);
                    }
                }
                // Set only after a candidate passes the primary check, whichever routing branch
                // ran.
                handled = true;
            }
            // The queue is consumed on every non-empty call, so a candidate collected once is not
            // handed the loader again in a later call.
            adQueue.clear();
        }
        logDuration(startTime);
        return handled;
    }

    /**
     * 构建请求json
     */
    private static JSONObject buildReportJson(AdBidResult positionConfig) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObj = new JSONObject();
        // A null bid result yields an empty object. Otherwise the bid fields are copied under keys
        // from StringCipher, together with the configured source's name, a request id, the network
        // description, the session's pending count and total device memory.
        if (positionConfig != null) {
            // Any exception abandons the remaining puts and keeps the keys added before it; the
            // partial object is still returned and sent.
            try {
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getAdUnitId());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getAdSetName());
                AdConfigItem adSource = AdSourceManager.getConfig(StringCipher.decrypt(""));
                // The source name is added only when AdSourceManager has a config for that key.
                if (adSource != null) {
                    jsonObj.put(StringCipher.decrypt(""), adSource.sourceName);
                }
                jsonObj.put(StringCipher.decrypt(""), RequestIdProvider.getRequestId());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getAdSourceName());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getAdFormat());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getAdPlacement());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getScore());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getRegion2());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getTracker());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getNote());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getSessionKey());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getDetail());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getSuffix());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getUserAgent());
                jsonObj.put(StringCipher.decrypt(""), positionConfig.getSummary());
                jsonObj.put(StringCipher.decrypt(""), NetworkStateHelper.describeNetwork(AppCore.getApplication()));
                jsonObj.put(StringCipher.decrypt(""), AdSessionState.getInstance().getPendingCount());
                jsonObj.put(StringCipher.decrypt(""), getTotalMemory());
            } catch (Exception ignored) {
            }
        }
        logDuration(startTime);
        return jsonObj;
    }

    /**
     * Scans every entry of every set and returns a status code. 1 means nothing matched, 2 means a
     * non-busy loader's source name equals platform, 3 is returned as soon as such a loader is
     * busy, and 4 means only position matches were found. For example, a position match followed
     * later by a source match ends with 2, because 4 is set only while the result is still 1 and 2
     * then overwrites it.
     */
    private static int collectCandidates(
            Collection<? extends SortedSet<CachedLoader>> adSets,
            String positionId,
            String platform,
            List<AdCandidate> candidates,
            String setName,
            String logPrefix
    ) {
        long startTime = System.currentTimeMillis();
        // A null or empty collection returns 1 without touching the candidate list.
        if (adSets == null || adSets.isEmpty()) {
            logDuration(startTime);
            return 1;
        }
        int result = 1;
        for (SortedSet<CachedLoader> adSet : adSets) {
            if (adSet == null) {
                continue;
            }
            for (CachedLoader adEntry : adSet) {
                if (adEntry == null) {
                    continue;
                }
                AdLoader loader = adEntry.loader;
                if (loader == null) {
                    continue;
                }
                // platform must not be null, since equals is called on it. loadAd passes the bid
                // statistics' note here.
                if (platform.equals(loader.getSourceName())) {
                    // A busy matching loader ends the whole scan with 3, but candidates already
                    // added from earlier entries stay in the list.
                    if (loader.isBusy()) {
                        if (AppCore.isConfigEnabled()) {
                            String tag = StringCipher.decrypt("");
                            String msg = logPrefix + StringCipher.decrypt("") + setName + StringCipher.decrypt("") + adEntry.toString();
                            AdLogger2.debug(tag, msg);
                        }
                        logDuration(startTime);
                        return 3;
                    } else {
                        if (AppCore.isConfigEnabled()) {
                            String tag = StringCipher.decrypt("");
                            String msg = logPrefix + StringCipher.decrypt("") + setName + StringCipher.decrypt("") + adEntry.toString();
                            AdLogger2.debug(tag, msg);
                        }
                        result = 2;
                        // Source matches become primary candidates. filled and fromCache are read
                        // from keys contained in the set's name, so setName must not be null.
                        candidates.add(new AdCandidate(adSet, adEntry, true,
                                setName.contains(StringCipher.decrypt("")),
                                        setName.contains(StringCipher.decrypt(""))));
                    }
                }
                // The same entry can be added a second time below, as a non-primary candidate, if
                // its extra info and position also match.
                String extra = loader.getExtraInfo();
                if (StringCipher.decrypt("").equals(extra)) {
                    // From loadAd, positionId carries the bid statistics' source name. A loader
                    // counts here only if it is not pending.
                    if (positionId.equals(loader.getPositionId()) && !loader.isPending()) {
                        if (AppCore.isConfigEnabled()) {
                            String tag = StringCipher.decrypt("");
                            String msg = logPrefix + StringCipher.decrypt("") + setName + StringCipher.decrypt("") + adEntry.toString();
                            AdLogger2.debug(tag, msg);
                        }
                        // Position-only matches never downgrade an earlier 2 or 3.
                        if (result == 1) {
                            result = 4;
                        }
                        candidates.add(new AdCandidate(adSet, adEntry, false,
                                setName.contains(StringCipher.decrypt("")),
                                setName.contains(StringCipher.decrypt(""))));
                    }
                }
            }
        }
        logDuration(startTime);
        return result;
    }

    /**
     * Builds a one-line debug description from type, position id, retry count, extra info and
     * state. A null loader gives an empty description.
     */
    private static String describeLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            logDuration(startTime);
            return "";
        }
        String result = StringCipher.decrypt("") + loader.getAdType() +
                StringCipher.decrypt("") + loader.getPositionId() +
                StringCipher.decrypt("") + loader.getAdType() +
                StringCipher.decrypt("") + loader.getRetryCount() +
                StringCipher.decrypt("") + loader.getExtraInfo() +
                StringCipher.decrypt("") + loader.getState() +
                StringCipher.decrypt("");
        logDuration(startTime);
        return result;
    }


    /**
     * 收集广告集合中的候选广告，检查广告是否可以使用
     */

    public static int collectAdSets(
            Collection collection,
            String positionId,
            String platform,
            List candidates,
            String setName,
            String logPrefix
    ) {
        long startTime = System.currentTimeMillis();
        // Raw-typed wrapper. The collection must hold SortedSet<CachedLoader> elements and
        // candidates must accept AdCandidate objects, otherwise the unchecked access fails with
        // ClassCastException.
        int result = collectCandidates(collection, positionId, platform, candidates, setName, logPrefix);
        logDuration(startTime);
        return result;
    }

    /**
     * 上报加载阶段结果，并通知回调
     */
    private static void reportResult(
            int stage,
            String event,
            String logPrefix,
            AdLoadCallback callback,
            boolean notify,
            JSONObject requestJson,
            JSONObject responseJson,
            long startTimeBase,
            long startTimeTag,
            long neverMind,
            long overLookTime,
            StringBuilder buffer
    ) {
        // Shared reporting path for every stage. startTimeBase is the start of the whole load,
        // startTimeTag is the start of the current step, and both are SystemClock uptime values.
        long startTime = System.currentTimeMillis();

        if (AppCore.isConfigEnabled()) {
            String tag = StringCipher.decrypt("");
            String msg = logPrefix + event;
            AdLogger2.debug(tag, msg);
        }
        // With notify set, the total cost is clamped at zero, and this stage's code and duration
        // are appended to the same buffer that holds the passed steps, so the reported trace ends
        // with this stage. For example, stage 24 reached 15 ms after its step began appends 24, a
        // separator, 15 and a separator.
        if (notify) {
            long totalCost = Math.max(SystemClock.uptimeMillis() - startTimeBase, 0L);
            buffer.append(stage).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - startTimeTag).append(StringCipher.decrypt(""));
            ReportUtil.reportAdStats(requestJson, responseJson, stage, event, neverMind, overLookTime, totalCost, buffer.toString());
        }
        // Only a stage whose value is 1 counts as success; every other stage goes to onFailed.
        if (callback != null) {
            if (stage == STAGE_SUCCESS) {
                callback.onLoaded(null, null);
            } else {
                callback.onFailed(stage, event);
            }
        }
        logDuration(startTime);
    }

    /**
     * 开始加载广告，包含请求参数和回调处理
     */
    private static void loadAd(
            Context context,
            String tag,
            AdLoader currentLoader,
            PositionConfigBean.PositionConfigItem positionConfig,
            AdLoadCallback callback
    ) {
        // Runs the checks in sequence. Each passing check appends its stage and elapsed time to
        // stepBuilder and restarts currentTimeBetween, and the first failing check reports that
        // stage and returns, so the checks before the request send at most one report.
        long startTime = System.currentTimeMillis();

        // Uptime base for the whole load. It is carried into the network callbacks and written
        // into the request JSON.
        long totalTimeReset = SystemClock.uptimeMillis();
        StringBuilder stepBuilder = new StringBuilder();
        String eventPrefix = StringCipher.decrypt("");
        if (AppCore.isConfigEnabled()) {
            AdLogger2.debug(StringCipher.decrypt(""), eventPrefix + StringCipher.decrypt(""));
        }
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put(StringCipher.decrypt(""), tag);
        } catch (Exception ignored) {
        }
        long currentTimeBetween = SystemClock.uptimeMillis();
        if (!AdConfigManager.getInstance().isPreloadEnabled()) {
            // With preloading disabled, the load fails with STAGE_PREPARE, and the trace holds
            // only what reportResult appends.
            reportResult(STAGE_PREPARE, StringCipher.decrypt(""), eventPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
            logDuration(startTime);
            return;
        }
        // The preload check passed, so its stage and its duration since currentTimeBetween go into
        // the trace.
        stepBuilder.append(STAGE_PREPARE).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
        currentTimeBetween = SystemClock.uptimeMillis();
        // A null loader or config fails with STAGE_SHOW_CHECK in the outer else branch.
        if (currentLoader != null && positionConfig != null) {
            stepBuilder.append(STAGE_SHOW_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
            currentTimeBetween = SystemClock.uptimeMillis();
            // The loader must be idle and carry none of flags 2, 4, 8 or 16. dispatchLoaded and
            // tryReuseLoader set flag 16 on replaced loaders, so a replaced loader cannot start
            // another load.
            if (!currentLoader.isBusy() &&
                    !currentLoader.hasFlag(2) &&
                    !currentLoader.hasFlag(4) &&
                    !currentLoader.hasFlag(8) &&
                    !currentLoader.hasFlag(16)) {
                stepBuilder.append(STAGE_LOCAL_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
                currentTimeBetween = SystemClock.uptimeMillis();
                // Later reports use this prefix, which adds the config's platform and ad id to the
                // event prefix.
                String logPrefix = eventPrefix + StringCipher.decrypt("") + positionConfig.getAdPlatform() + StringCipher.decrypt("") + positionConfig.getAdId() + StringCipher.decrypt("");
                AdBidResult statistics = currentLoader.getStatistics();
                // Missing bid statistics fail with STAGE_PLATFORM_CHECK.
                if (statistics == null) {
                    reportResult(STAGE_PLATFORM_CHECK, StringCipher.decrypt(""), logPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
                    logDuration(startTime);
                    return;
                }
                stepBuilder.append(STAGE_PLATFORM_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
                currentTimeBetween = SystemClock.uptimeMillis();
                if (AppCore.isConfigEnabled() && !TextUtils.isEmpty(sessionToken)) {
                    statistics.setSessionKey(sessionToken);
                }
                String summary = statistics.getSummary();
                // The summary is required. It is stored in requestJson and later passed to
                // traceStep on failures.
                if (TextUtils.isEmpty(summary)) {
                    reportResult(STAGE_TOKEN_FETCH, StringCipher.decrypt(""), logPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
                    logDuration(startTime);
                    return;
                }
                try {
                    requestJson.put(StringCipher.decrypt(""), summary);
                } catch (Exception ignored) {
                }
                stepBuilder.append(STAGE_TOKEN_FETCH).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
                currentTimeBetween = SystemClock.uptimeMillis();
                AdConfig adSource = AdSourceManager.getInstance().getSource(StringCipher.decrypt(""));
                // A missing source or a PlaceholderSource fails with STAGE_SERVICE_LOOKUP. This
                // branch has no return, but nothing follows the if-else, so the method ends here
                // all the same.
                if (adSource == null || (adSource instanceof PlaceholderSource)) {
                    reportResult(STAGE_SERVICE_LOOKUP, StringCipher.decrypt(""), logPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
                    logDuration(startTime);
                } else {
                    stepBuilder.append(STAGE_SERVICE_LOOKUP).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
                    currentTimeBetween = SystemClock.uptimeMillis();
                    // Only ad types 1, 3, 4, 5, 6 and 8 continue. Any other type, such as 2 or 7,
                    // fails with STAGE_SERVICE_CHECK, with the type appended to the event. The
                    // value is used again later as the key for the retry limit.
                    int previousLoad = currentLoader.getAdType();
                    if (!(previousLoad == 6 ||
                            previousLoad == 5 ||
                            previousLoad == 4 ||
                            previousLoad == 3 ||
                            previousLoad == 1 ||
                            previousLoad == 8)) {
                        reportResult(STAGE_SERVICE_CHECK, StringCipher.decrypt("") +
                                        previousLoad,
                                logPrefix,
                                callback,
                                true,
                                requestJson,
                                null,
                                totalTimeReset,
                                currentTimeBetween,
                                0L,
                                0L,
                                stepBuilder);
                        logDuration(startTime);
                        return;
                    }
                    stepBuilder.append(STAGE_SERVICE_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - currentTimeBetween).append(StringCipher.decrypt(""));
                    long asyncCheckStart = SystemClock.uptimeMillis();
                    // The region2 value of the statistics picks the path. When it equals a key
                    // from StringCipher, ignoring case, the asynchronous reuse check runs instead
                    // of a network request.
                    String apiType = statistics.getRegion2();
                    if (StringCipher.decrypt("").equalsIgnoreCase(apiType)) {
                        // The reuse check runs as a TaskExecutor task and reports
                        // STAGE_ASYNC_CHECK from inside that task. loadAd returns at once, so the
                        // callback is invoked from the task rather than from this call.
                        TaskExecutor.execute(() -> {
                            long currentMillis = System.currentTimeMillis();
                            boolean reused = tryReuseLoader(currentLoader, logPrefix);
                            String reusedMsg = StringCipher.decrypt("");
                            if (reused) {
                                reusedMsg += StringCipher.decrypt("");
                            } else {
                                reusedMsg += StringCipher.decrypt("");
                            }
                            reportResult(STAGE_ASYNC_CHECK, reusedMsg, logPrefix, callback, true, requestJson, null, totalTimeReset, asyncCheckStart, 0L, 0L, stepBuilder);
                            logDuration(currentMillis);
                        });
                        logDuration(startTime);
                        return;
                    } else {
                        // On the network path, stage 29 is recorded as passed.
                        stepBuilder.append(STAGE_ASYNC_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - asyncCheckStart).append(StringCipher.decrypt(""));
                        JSONObject requestJsonNew = buildReportJson(statistics);
                        // Elapsed time up to the request; it is passed as neverMind to every later
                        // report.
                        long eventStartTime = SystemClock.uptimeMillis() - totalTimeReset;
                        if (AppCore.isConfigEnabled()) {
                            String tag1 = StringCipher.decrypt("");
                            String msg3 = logPrefix + StringCipher.decrypt("");
                            AdLogger2.debug(tag1, msg3);
                        }
                        // The request is asynchronous. The listeners capture stepBuilder,
                        // positionConfig and currentLoader and keep appending to or changing them
                        // after loadAd has returned.
                        AdConfigRequester.requestConfig(AppCore.getApplication(), requestJsonNew, new Listeners.SuccessListener<JSONObject>() {
                            public void onSuccess(JSONObject jsonObject) {
                                long startTime = System.currentTimeMillis();
                                String eventPrefixNew = logPrefix;
                                if (AppCore.isConfigEnabled()) {
                                    String tag = StringCipher.decrypt("");
                                    String msg = eventPrefixNew + StringCipher.decrypt("");
                                    AdLogger2.debug(tag, msg);
                                }
                                long requestTimeNew = SystemClock.uptimeMillis();
                                long stepStart = SystemClock.uptimeMillis();
                                // A null body fails with STAGE_REQUEST.
                                if (jsonObject == null) {
                                    traceStep(summary);
                                    sendReport(STAGE_REQUEST, StringCipher.decrypt(""), eventPrefixNew, callback, true, requestJsonNew, null, totalTimeReset, stepStart, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                    logCallbackDuration(startTime);
                                    return;
                                }
                                stepBuilder.append(STAGE_REQUEST).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - stepStart).append(StringCipher.decrypt(""));
                                stepStart = SystemClock.uptimeMillis();
                                String positionSetId = jsonObject.optString(StringCipher.decrypt(""), "");
                                // Missing numeric fields default to -1. A reply without a price
                                // therefore fails the check below, while a missing bidid stays -1
                                // and is passed on as the bid mode.
                                double bidPrice = jsonObject.optDouble(StringCipher.decrypt(""), -1.0);
                                int bidid = jsonObject.optInt(StringCipher.decrypt(""), -1);
                                String bannerValue = jsonObject.optString(StringCipher.decrypt(""), "");
                                String SetShowType = jsonObject.optString(StringCipher.decrypt(""), "");
                                String dumpId = eventPrefixNew + StringCipher.decrypt("") + positionSetId + StringCipher.decrypt("");
                                // All four fields are required. For example, a price of 0.0
                                // passes, but the -1.0 default from a missing price fails with
                                // STAGE_PARSE_CHECK.
                                if (TextUtils.isEmpty(positionSetId) || bidPrice < 0.0 || TextUtils.isEmpty(bannerValue) || TextUtils.isEmpty(SetShowType)) {
                                    traceStep(summary);
                                    sendReport(STAGE_PARSE_CHECK, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, stepStart, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                    logCallbackDuration(startTime);
                                    return;
                                }
                                stepBuilder.append(STAGE_PARSE_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - stepStart).append(StringCipher.decrypt(""));
                                stepStart = SystemClock.uptimeMillis();
                                // The loader state is checked again because it can change while
                                // the request is in flight, for instance when tryReuseLoader or
                                // dispatchLoaded sets flag 16. A failure reports STAGE_BID_CHECK.
                                if (!currentLoader.isBusy() &&
                                        !currentLoader.hasFlag(2) &&
                                        !currentLoader.hasFlag(4) &&
                                        !currentLoader.hasFlag(8) &&
                                        !currentLoader.hasFlag(16)) {
                                    stepBuilder.append(STAGE_BID_CHECK).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - stepStart).append(StringCipher.decrypt(""));
                                    stepStart = SystemClock.uptimeMillis();
                                    // Read before positionConfig is overwritten. source and
                                    // platform become the match keys for collectAdSets, and target
                                    // is passed to the factory.
                                    String source = statistics.getAdSourceName();
                                    String platform = statistics.getNote();
                                    String target = statistics.getAdPlacement();
                                    // positionConfig is changed in place: the platform, the ad id
                                    // from the response, the prefixed names, the type copied from
                                    // the position type, and the bid price as third-party eCPM.
                                    // The caller's object keeps these changes even when a later
                                    // step fails.
                                    positionConfig.setAdPlatform(StringCipher.decrypt(""));
                                    positionConfig.setAdId(positionSetId);
                                    positionConfig.setAdName(StringCipher.decrypt("") + positionConfig.getAdName());
                                    positionConfig.setAdType(positionConfig.getAdPositionType());
                                    positionConfig.setAdTypeName(StringCipher.decrypt("") + positionConfig.getAdTypeName());
                                    positionConfig.setThirdEcpm(bidPrice);
                                    // The retry limit is looked up by the ad type checked earlier.
                                    int maxTimes = AdConfigManager.getInstance().getDetailById(previousLoad).retryLimit;
                                    long roundtrip = SystemClock.uptimeMillis() - totalTimeReset;
                                    AdErrorCallback errorCallback = null;
                                    // The manager's callback holder is passed on only if it is an
                                    // AdErrorCallback; otherwise null is cast to AdTask.
                                    if (currentLoader.getLoadManager().getCallbackHolder() instanceof AdErrorCallback)
                                        errorCallback = (AdErrorCallback) currentLoader.getLoadManager().getCallbackHolder();

                                    AdLoader newLoader = AdLoaderFactory2.createLoaderFromConfig(
                                            source,
                                            context,
                                            positionConfig,
                                            (AdTask) errorCallback,
                                            currentLoader.getAdContainer(),
                                            new AdSlot2(currentLoader.getPositionId()),
                                            roundtrip,
                                            target,
                                            currentLoader.getLoadManager(),
                                            maxTimes);
                                    // The factory can return null; that case is reported as
                                    // STAGE_LOADER_CREATE.
                                    if (newLoader == null) {
                                        sendReport(STAGE_LOADER_CREATE, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, stepStart, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                        logCallbackDuration(startTime);
                                        return;
                                    }

                                    if (AppCore.isConfigEnabled()) {
                                        String tag = StringCipher.decrypt("");
                                        String msg = dumpId + StringCipher.decrypt("");
                                        AdLogger2.debug(tag, msg);
                                    }
                                    stepBuilder.append(STAGE_LOADER_CREATE).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - stepStart).append(StringCipher.decrypt(""));
                                    long treacTime = SystemClock.uptimeMillis();
                                    // The new loader takes the load start time and bid mode from
                                    // this request, and its statistics start inactive.
                                    newLoader.getStatistics().setTimestamp2(totalTimeReset);
                                    newLoader.getStatistics().setBidMode(bidid);
                                    boolean hasChanged = false;
                                    newLoader.getStatistics().setActive(false);
                                    // The preload type is set only when the current loader was
                                    // preloaded; otherwise the factory's load type stays. The
                                    // priority is always copied.
                                    if (currentLoader.isPreloaded()) {
                                        newLoader.setLoadType(AdLoader.LOAD_PRELOAD);
                                    }
                                    newLoader.setPriority(currentLoader.getPriority());
                                    // postjSON bundles the request, which now carries the start
                                    // time, with the server reply. It is the input to
                                    // startWithJson and, on success, is stored as the new loader's
                                    // load data.
                                    JSONObject postjSON = new JSONObject();
                                    try {
                                        requestJsonNew.put(StringCipher.decrypt(""), totalTimeReset);
                                        postjSON.put(StringCipher.decrypt(""), requestJsonNew);
                                        postjSON.put(StringCipher.decrypt(""), jsonObject);
                                    } catch (Exception ignored) {
                                    }
                                    // A false return from startWithJson fails with
                                    // STAGE_LOAD_FAIL.
                                    if (!newLoader.startWithJson(postjSON)) {
                                        sendReport(STAGE_LOAD_FAIL, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, treacTime, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                        logCallbackDuration(startTime);
                                        return;
                                    }
                                    if (AppCore.isConfigEnabled()) {
                                        String tag = StringCipher.decrypt("");
                                        String msg = dumpId +
                                                StringCipher.decrypt("");
                                        AdLogger2.debug(tag, msg);
                                    }
                                    stepBuilder.append(STAGE_LOAD_FAIL).append(StringCipher.decrypt("")).append(SystemClock.uptimeMillis() - treacTime).append(StringCipher.decrypt(""));
                                    treacTime = SystemClock.uptimeMillis();
                                    // One candidate list is shared across all five sets.
                                    // dispatchLoaded clears it whenever it runs on a non-empty
                                    // list, so candidates from a position-only set carry over to
                                    // later sets until a hand-off consumes them.
                                    ArrayList adCandidates = new ArrayList();
                                    ArrayList<Pair<String, Collection<? extends SortedSet<CachedLoader>>>> adSetList = new ArrayList();

                                    // The sets are scanned in a fixed order: the current manager's
                                    // registry first, then the log sink, recorder, null sink and
                                    // default storage. The first set that yields 2 gets the
                                    // hand-off.
                                    if (currentLoader.getLoadManager() != null) {
                                        adSetList.add(new Pair(StringCipher.decrypt(""), currentLoader.getLoadManager().getLoaderRegistry().getAllSources()));
                                    }
                                    adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getLogSink().getAllSources()));
                                    adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getRecorder().getAllSources()));
                                    adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getNullSink().getAllSources()));
                                    adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getDefaultStorage().getAllSources()));
                                    for (Pair<String, Collection<? extends SortedSet<CachedLoader>>> ele : adSetList) {
                                        // source is passed as the positionId argument and platform
                                        // as the platform argument of collectAdSets.
                                        int validateResult = collectAdSets((Collection) ele.second, source, platform, adCandidates, (String) ele.first, dumpId);
                                        // Status 3 stops the scan with STAGE_DUPLICATE even if an
                                        // earlier set has already reported success, in which case
                                        // the callback receives onLoaded and then onFailed.
                                        if (validateResult == 3) {
                                            sendReport(STAGE_DUPLICATE, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, treacTime, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                            logCallbackDuration(startTime);
                                            return;
                                        }
                                        if (validateResult == 2) {
                                            // With hasChanged false, this routes the new loader
                                            // and reports STAGE_SUCCESS. On later sets hasChanged
                                            // is true, so dispatchLoaded only locks and flags,
                                            // returns false, and no second success is sent.
                                            if (fillFromQueue(adCandidates, newLoader, hasChanged, dumpId)) {
                                                hasChanged = true;
                                                sendReport(STAGE_SUCCESS, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, treacTime, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                                newLoader.getStatistics().setLoadData(postjSON.toString());
                                                // After a successful hand-off, the new loader is
                                                // tracked through AdLoadTracker only when the
                                                // current manager is bidding and the new loader is
                                                // preloaded.
                                                if (currentLoader != null &&
                                                        currentLoader.getLoadManager() != null &&
                                                        AdLoadManager.isBidding(currentLoader.getLoadManager()) &&
                                                        newLoader.isPreloaded()) {
                                                    AdLoadTracker.trackLoader(newLoader, -2);
                                                }
                                            }
                                        } else if (validateResult == 4) {
                                            // Position-only matches are flagged only after a
                                            // hand-off has happened. Before that they stay queued
                                            // in adCandidates for the next fillFromQueue call.
                                            if (hasChanged) {
                                                fillFromQueue(adCandidates, newLoader, true, dumpId);
                                            }
                                        } else if (validateResult == 1) {
                                            if (AppCore.isConfigEnabled()) {
                                                String tag = StringCipher.decrypt("");
                                                String msg = dumpId + StringCipher.decrypt("") +
                                                        (String) ele.first + StringCipher.decrypt("");
                                                AdLogger2.debug(tag, msg);
                                            }
                                        }
                                    }
                                    // No set produced a hand-off, so the load is reported as
                                    // STAGE_NO_CANDIDATE.
                                    if (!hasChanged) {
                                        sendReport(STAGE_NO_CANDIDATE, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, treacTime, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                    }
                                    if (AppCore.isConfigEnabled()) {
                                        String tag = StringCipher.decrypt("");
                                        String msg = dumpId + StringCipher.decrypt("");
                                        AdLogger2.debug(tag, msg);
                                    }
                                    logCallbackDuration(startTime);

                                } else {
                                    // The loader state changed during the request, reported as
                                    // STAGE_BID_CHECK.
                                    sendReport(STAGE_BID_CHECK, StringCipher.decrypt(""), dumpId, callback, true, requestJsonNew, jsonObject, totalTimeReset, stepStart, eventStartTime, SystemClock.uptimeMillis() - requestTimeNew, stepBuilder);
                                    logCallbackDuration(startTime);
                                    return;
                                }
                            }

                            @Override
                            public void onResponse(Object o) {
                                // The raw response is cast to JSONObject and handed to onSuccess;
                                // any other response type throws ClassCastException.
                                long startTime = System.currentTimeMillis();
                                onSuccess((JSONObject) o);
                                logCallbackDuration(startTime);
                            }
                        }, new Listeners.ErrorListener() {
                            @Override
                            public void onError(VolleyError error) {
                                // A failed request is reported as STAGE_ERROR. The step start is
                                // the current uptime, so the appended step duration is about zero,
                                // and the message gets the error's text when an error object is
                                // given.
                                long startTime = System.currentTimeMillis();
                                String errorMsg = StringCipher.decrypt("");
                                if (error != null) {
                                    if (error instanceof YGServerError) {
                                        errorMsg += ((YGServerError) error).getMessage();
                                    } else {
                                        errorMsg += error.getMessage();
                                    }
                                }
                                sendReport(STAGE_ERROR, errorMsg, logPrefix, callback, true, requestJsonNew, null, totalTimeReset, SystemClock.uptimeMillis(), eventStartTime, 0L, stepBuilder);
                                logCallbackDuration(startTime);
                            }
                        });
                        logDuration(startTime);
                        return;
                    }
                }
            } else {
                reportResult(STAGE_LOCAL_CHECK, StringCipher.decrypt(""), eventPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
                logDuration(startTime);
                return;
            }
        } else {
            reportResult(STAGE_SHOW_CHECK, StringCipher.decrypt(""), eventPrefix, callback, true, requestJson, null, totalTimeReset, currentTimeBetween, SystemClock.uptimeMillis() - totalTimeReset, 0L, stepBuilder);
            logDuration(startTime);
            return;
        }
    }

    /**
     * Public pass-through to reportResult, used by the response listeners. Every argument is
     * forwarded unchanged.
     */
    public static void sendReport(
            int stage,
            String event,
            String logPrefix,
            AdLoadCallback callback,
            boolean notify,
            JSONObject requestJson,
            JSONObject responseJson,
            long totalTimeReset,
            long tratTime,
            long neverMind,
            long overLookTime,
            StringBuilder buffer
    ) {
        long start = System.currentTimeMillis();
        reportResult(stage, event, logPrefix, callback, notify, requestJson, responseJson, totalTimeReset, tratTime, neverMind, overLookTime, buffer);
        logDuration(start);
    }


    /**
     * 获取设备总内存
     *
     * @return 总内存大小（字节）
     */
    public static long getTotalMemory() {
        long startTime = System.currentTimeMillis();
        // Holds the device's total RAM in bytes from ActivityManager.MemoryInfo. It stays 0 if the
        // service lookup, the cast or the query throws.
        long memorySize = 0;
        try {
            ActivityManager manager = (ActivityManager) AppCore.getApplication().getSystemService(StringCipher.decrypt(""));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            memorySize = info.totalMem;
        } catch (Throwable ignored) {
        }
        logDuration(startTime);
        return memorySize;
    }

    /**
     * Only the timing runs; the tag is never read.
     */
    private static void traceStepInternal(String tag) {
        long startTime = System.currentTimeMillis();
        logDuration(startTime);
    }

    /**
     * Prints the elapsed milliseconds only when they exceed the fixed threshold; otherwise the
     * call has no effect.
     */
    private static void logDuration(long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732209L) System.out.println(duration+"");
    }

    // 网络回调中使用的计时，阈值比 logDuration 小 1
    private static void logCallbackDuration(long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732208L) System.out.println(duration+"");
    }

    /**
     * Scans the same five stores, in the same order as the response path, for the entry holding
     * currentLoader and for any other loader with the same position id that is pending. If such a
     * pending loader exists, the current loader is locked and given flag 16, through its entry
     * when found, so that loadAd will reject it, and true is returned. Otherwise nothing changes,
     * and a null loader returns false.
     */
    private static boolean tryReuseLoader(AdLoader currentLoader, String logPrefix) {
        long startTime = System.currentTimeMillis();

        if (currentLoader == null) {
            logDuration(startTime);
            return false;
        }
        List<Pair<String, Collection<? extends SortedSet<CachedLoader>>>> adSetList = new ArrayList<>();
        if (currentLoader.getLoadManager() != null) {
            adSetList.add(new Pair(StringCipher.decrypt(""), currentLoader.getLoadManager().getLoaderRegistry().getAllSources()));
        }
        adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getLogSink().getAllSources()));
        adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getRecorder().getAllSources()));
        adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getNullSink().getAllSources()));
        adSetList.add(new Pair(StringCipher.decrypt(""), LoaderCache.getDefaultStorage().getAllSources()));

        boolean pending = false;
        CachedLoader matchEntry = null;
        // The current loader's position id must not be null, since equals is called on it for
        // every entry.
        String adTag = currentLoader.getPositionId();

        for (Pair<String, Collection<? extends SortedSet<CachedLoader>>> pair : adSetList) {
            if (pair == null || pair.second == null) {
                continue;
            }
            // The scan stops early only once both a pending loader and the current loader's entry
            // have been found. If only one of them is ever found, the scan runs through every
            // store.
            if (pending && matchEntry != null) {
                break;
            }
            for (SortedSet<CachedLoader> adSet : pair.second) {
                if (adSet == null) {
                    continue;
                }
                if (pending && matchEntry != null) {
                    break;
                }
                for (CachedLoader adEntry : adSet) {
                    if (adEntry == null) {
                        continue;
                    }

                    if (pending && matchEntry != null) {
                        break;
                    }

                    AdLoader loader = adEntry.loader;

                    // Entries are matched with equals, and the current loader itself is never
                    // counted as pending.
                    if (currentLoader.equals(loader)) {
                        matchEntry = adEntry;
                        continue;
                    }

                    if (adTag.equals(loader.getPositionId()) && loader.isPending()) {
                        pending = true;
                    }
                }
            }
        }
        if (pending) {
            // The matched entry's loader equals currentLoader, so either branch marks an equal
            // loader. Going through the entry targets the instance the cache actually holds.
            if (matchEntry != null) {
                matchEntry.loader.lock();
                matchEntry.loader.addFlags(16);
            } else {
                currentLoader.lock();
                currentLoader.addFlags(16);
            }
            if (AppCore.isConfigEnabled()) {
                String tag = StringCipher.decrypt("");
                String msg = logPrefix + StringCipher.decrypt("") +
                        String.valueOf(matchEntry);
                AdLogger2.debug(tag, msg);
            }
            logDuration(startTime);
            return true;
        }
        logDuration(startTime);
        return false;
    }

}
