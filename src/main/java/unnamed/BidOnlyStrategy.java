/*
 * Runs one bid-only round for an ad queue: it collects the current eCPM of every bidding or tmax
 * loader, reports the top bid, then asks PositionConfigManager2 for a position ad carrying those
 * bids, with itself as the callback. A five-second timeout runs alongside the request. A non-empty
 * config handed to the current AdLeafNode is shown. An empty config, a current ad that is not a
 * leaf, or the timeout all go through onAdFailed2, which reports the failure and falls back to
 * showAd. The running flag lets startLoading work once per instance, and cancelled makes callbacks
 * that arrive after the timeout return early.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BidOnlyStrategy implements AdDecorator, AdEventListener2 {

    /**
     * Shared queue state; this strategy both reads it and sets its flags (isWinner, parallelMode,
     * started, checkEnabled, autoLoad).
     */
    private final AdQueueManager context;
    /**
     * Copied from context.cacheKey once and used as the tag of every log call here.
     */
    private final String logTag;
    /**
     * Same object as context.slot; when it is null or released, onAdFailed2 neither reports nor
     * falls back to showAd.
     */
    private final AdLoadManager statsTracker;
    /**
     * Set by the first startLoading and never cleared, so later calls return at once.
     */
    private final AtomicBoolean running;
    /**
     * Filled from context.logTag only in canRetry; log lines written before that concatenate null.
     */
    private String logPrefix;
    /**
     * Uptime at the moment the request is sent; later used for the leaf's wait time and the
     * failure report.
     */
    private long lastRequestTime;
    /**
     * Becomes true only after a leaf accepted a config, which lets showAd take its success path.
     */
    private volatile boolean loadFinished;
    /**
     * Set by the timeout; any callback arriving afterwards returns early.
     */
    private volatile boolean cancelled;

    public static final int TIMEOUT_MS = 5000;

    /**
     * Kept as one instance so removeCallbacks cancels exactly the posted timeout.
     */
    private final Runnable timeoutRunnable;

    public BidOnlyStrategy(AdQueueManager context) {
        this.context = context;
        this.logTag = context.cacheKey;
        this.statsTracker = context.slot;
        this.running = new AtomicBoolean(false);
        cancelled = false;

        timeoutRunnable = () -> onTimeout();
    }

    /**
     * Reports failure 500 before setting cancelled, so the timeout's own call still reports and
     * shows, while later callbacks return early.
     */
    private void onTimeout(){
        long startTime = System.currentTimeMillis();
        onAdFailed2(500,StringDecoder.decrypt(""));
        cancelled = true;
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Skips serialization and returns an empty string when bids is null or logging is off, so the
     * JSON cost is paid only when the result is logged.
     */
    private String toJson(Map<?, ?> bids) {
        long startTime = System.currentTimeMillis();

        if (bids == null || !AdLogger2.isEnabled()) {
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return "";
        }
        String jsonStr = JSON.toJSONString(bids);

        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
        return jsonStr;
    }

    private boolean isLoaded(){
        long startTime = System.currentTimeMillis();

        boolean result = loadFinished;
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * Wraps statsTracker in a fresh proxy on each call just to record the winning price, source
     * and unit.
     */
    private void reportBestBid(double maxPrice, String maxSource, String unitId){
        long startTime = System.currentTimeMillis();

        AdLoadManager.AdControllerProxy helper = new AdLoadManager.AdControllerProxy(statsTracker);
        helper.updateRevenue(maxPrice, maxSource, unitId);
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Walks the loader chain from headLoader through getNext, counting only bidding-enabled or
     * tmax loaders. A loader that is neither ready nor loaded bids -1, and a repeated unit name
     * keeps its highest price. For example, A ready at 2.5, B not ready, then A ready at 3.0 gives
     * {A=3.0, B=-1.0}, and A at 3.0 is reported as best.
     */
    private Map<String, Double> collectBids() {
        long startTime = System.currentTimeMillis();

        // Starting at 0 means that when no bid is positive, 0 is reported together with the
        // default source.
        double maxPrice = 0d;
        String maxSource = StringDecoder.decrypt("");
        Map<String, Double> bids = new HashMap<>();
        AdLoader loader = context.headLoader;
        while (loader != null) {
            if (loader.isBiddingEnabled() || loader.isTmax()) {
                String unitId = loader.getAdConfig().getName();
                double price = -1;
                if (loader.isReady() || loader.loaded) {
                    price = loader.getEcpm();
                }
                if (!bids.containsKey(unitId)) {
                    bids.put(unitId, price);
                } else {
                    Double prePrice = bids.get(unitId);
                    if (prePrice == null) {
                        prePrice = -1d;
                    }

                    if (price > prePrice) {
                        bids.put(unitId, price);
                    }
                }
                
                // The strict comparison keeps the earlier loader when two prices tie.
                if (price > maxPrice) {
                    maxPrice = price;
                    maxSource = unitId;
                }
            }

            loader = loader.getNext();
        }

        reportBestBid(maxPrice, maxSource, context.adUnitId);

        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
        return bids;
    }

    /**
     * Marks the queue as winner and switches it to parallel mode; showAd relies on parallelMode
     * right after calling this.
     */
    private void markStarted(){
        long startTime = System.currentTimeMillis();

        context.isWinner = true;
        context.parallelMode = true;
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    @Override
    public void startLoading() {
        long startTime = System.currentTimeMillis();

        // The atomic compare-and-set makes a second or concurrent call a no-op.
        if (!running.compareAndSet(false, true)) {
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return;
        }
        Map<String, Double> bids = collectBids();
        AdLoadManager.AdControllerProxy helper = new AdLoadManager.AdControllerProxy(context.slot);
        helper.refreshAd();

        // The timeout is posted before the request goes out, so even a callback that arrives
        // synchronously finds it and can remove it.
        context.messageHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        reportResults(bids, this);

        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Builds a type-1 request from session, unit and slot state plus the bid map, with the
     * callback stored as its config. The request time is stamped just before sending so the wait
     * time covers only the request itself.
     */
    public void reportResults(Map<String, Double> bids, AdEventListener2 callback) {
        long startTime = System.currentTimeMillis();

        if (AppContext.isConfigEnabled()) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt("") + toJson(bids));
        }

        AppConfig3 config = AppConfig3.newBuilder()
                .setLabel(context.sessionId)
                .setEnabled(context.firstRequest)
                .setName(context.adUnitId)
                .setAmount(context.slot.getRequestValue())
                .setTag(context.slot.getEffectiveTag())
                .setCount(context.slot.getAdState())
                .setType(1)
                .setEntries(bids)
                .setConfig(callback)
                .build();

        lastRequestTime = SystemClock.uptimeMillis();
        PositionConfigManager2.getInstance(context.context).requestPositionAd(config);
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Only the first resume starts loading, because checkEnabled is set before startLoading runs.
     */
    @Override
    public void onResume() {
        long startTime = System.currentTimeMillis();

        if (!context.checkEnabled) {
            context.checkEnabled = true;
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            startLoading();
        }
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Refreshes logPrefix and marks the queue started when no ad is current. When the queue is
     * empty, it shows or falls back right away and returns false; otherwise it returns true.
     */
    @Override
    public boolean canRetry() {
        long startTime = System.currentTimeMillis();

        logPrefix = context.logTag;
        if (context.currentAd == null) {
            markStarted();
        }
        AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
        if (context.isQueueEmpty()) {
            AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decrypt(""));
            markStarted();
            showAd();
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
        return true;
    }

    /**
     * Each call returns a new task. Once a round has begun, running stays true, so the task only
     * sets autoLoad and logs.
     */
    @Override
    public Runnable createRetryTask() {
        long startTime = System.currentTimeMillis();

        Runnable runnable = () -> startLoad();
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
        return runnable;
    }

    private void startLoad() {
        long startTime = System.currentTimeMillis();

        context.autoLoad = true;
        AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decrypt(""));
        startLoading();
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Records whether another loader exists, clears the head when none does, and schedules the
     * next step in either case.
     */
    @Override
    public void checkLoader() {
        long startTime = System.currentTimeMillis();

        AdLoader nextLoader = context.findNextLoader();
        context.started = nextLoader != null;

        if (!context.started) {
            context.clearHead(true);
        }
        context.scheduleNext();
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Calls onConfigChanged on the current ad only when it exists and a config was accepted.
     * Otherwise it clears started, marks the queue and moves on to the next loader step.
     */
    @Override
    public void showAd() {
        long startTime = System.currentTimeMillis();

        if (context.currentAd != null && isLoaded()) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            context.currentAd.onConfigChanged();
        } else {
            if (!isLoaded()) {
                AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decrypt(""));
            } else {
                AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decrypt(""));
            }
            context.started = false;
            markStarted();
            if (context.parallelMode) {
                context.scheduleNext();
            } else {
                context.loadNext();
            }
        }
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Removes the pending timeout first so it cannot fire after a real result has arrived.
     */
    @Override
    public void onAdFailed2(int errorCode, String msg) {
        long startTime = System.currentTimeMillis();

        AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + msg);
        context.messageHandler.removeCallbacks(timeoutRunnable);
        // No report is sent after cancellation or when the tracker is missing or released.
        if (cancelled || statsTracker == null || statsTracker.isReleasedState()) {
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return;
        }

        // Despite its name, this holds the current uptime, which is sent as the report's start
        // time beside the request time.
        final long loadDuration = SystemClock.uptimeMillis();
        AdBidResult reporter = new AdBidResult();
        reporter.setLevel(statsTracker.hashCode());
        reporter.setPositionId(context.adUnitId);
        reporter.setTag(statsTracker.getLogTag());
        reporter.setTimestamp2(lastRequestTime);
        reporter.setStartTime(loadDuration);
        reporter.setComment(StringDecoder.decrypt(""));
        reporter.setCursor(errorCode);
        reporter.setHeadline(msg);
        reporter.setLabel3(StringDecoder.decrypt(""));
        reporter.setSourceTag(statsTracker.getFlagsBinaryString());
        // The report is built with source type 4 and carries the error code, the message and the
        // tracker's flag string.
        reporter.setSourceType(4);
        AdEventReporter.reportAdRequest(reporter);

        showAd();
        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

    /**
     * Cancels the timeout, then ignores the result once cancelled. A null or empty config, or a
     * current ad that is not an AdLeafNode, fails with -500.
     */
    @Override
    public void onPositionConfigReady(PositionConfigBean config) {
        long startTime = System.currentTimeMillis();

        AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
        context.messageHandler.removeCallbacks(timeoutRunnable);
        if (cancelled) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return;
        }
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            onAdFailed2(-500, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis();

            long diff = endTime - startTime;
            if (diff > 1745567732245L){
                System.out.println(diff + "");
            }
            return;
        }

        if (!(context.currentAd instanceof AdLeafNode)) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            onAdFailed2(-500, StringDecoder.decrypt(""));
        } else {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decrypt(""));
            // Set before showAd so that showAd takes its success path for this leaf.
            loadFinished = true;
            // For example, a request sent at uptime 10000 and answered at 10800 gives the leaf a
            // wait time of 800 ms.
            long waitTime = SystemClock.uptimeMillis() - lastRequestTime;
            AdLeafNode leaf = (AdLeafNode) context.currentAd;
            leaf.setWaitTime(waitTime);
            leaf.applyConfig(config);
            showAd();
        }

        long endTime = System.currentTimeMillis();

        long diff = endTime - startTime;
        if (diff > 1745567732245L){
            System.out.println(diff + "");
        }
    }

}
