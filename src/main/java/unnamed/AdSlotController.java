/*
 * Builds and reports a single request record for one ad position. Position configuration, load
 * callbacks and a walk over the ad chain all write into one AdConfigProvider record, which is sent
 * through AdEventReporter. Two AtomicBoolean flags control the flow: initialized becomes true when
 * beginLoad assigns a fresh record id, and pending becomes true when doLoadAd sends a request
 * result. processLoadedAd clears both flags when it commits an outcome, so the next ensureLoaded
 * call starts a new request. walkAdChain and selectAdResult both climb from a chain node through
 * getParent and return either a node priority or a negative code.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance is bound to the position id given at construction, and the record field is final,
 * so every method edits and reports the same AdConfigProvider instance.
 */
public class AdSlotController {


    /**
     * Tag passed to every log call in this class.
     */
    public static final String LOG_TAG = StringCipher.decrypt("");


    /**
     * Equals the mode value that beginRequest passes to refreshCache, which only enables the app
     * config.
     */
    public static final int MODE_NONE = 0;


    /**
     * Equals the literal 1 that refreshCache compares against; only this mode can start a new
     * request through refreshWithId.
     */
    public static final int MODE_REFRESH = 1;


    /**
     * Written into the record at construction and again by fillPositionInfo, and logged by
     * getStartUptime.
     */
    private final String positionId;


    /**
     * Per-position request record that is filled in by every method and sent through
     * AdEventReporter.
     */
    private final AdConfigProvider adRecord;


    /**
     * True once beginLoad has given the record an id for the current request; processLoadedAd
     * clears it on commit, and doLoadAd uses compareAndSet on it to decide whether to assign a
     * fresh id.
     */
    private final AtomicBoolean initialized;


    /**
     * Set by doLoadAd once a request result has been reported and cleared on commit; while both
     * flags are true, ensureLoaded dispatches nothing.
     */
    private final AtomicBoolean pending;


    /**
     * Uptime of the first recordTiming call since construction or reset; it stays null until then,
     * and getStartUptime falls back to the current uptime.
     */
    private Long firstUptime;

    /**
     * Both flags start false and the record has no id yet, so preload and onAdCallback only log
     * until beginLoad has run through refreshWithId, ensureLoaded or doLoadAd.
     */
    public AdSlotController(String positionId) {
        this.positionId = positionId;
        this.adRecord = new AdConfigProvider();
        this.adRecord.setPositionId(positionId);
        this.initialized = new AtomicBoolean(false);
        this.pending = new AtomicBoolean(false);
    }


    /**
     * Each call replaces the record id, so calling it again gives the following reports a new
     * identity rather than continuing the old one.
     */
    private void beginLoad() {
        long currTime = System.currentTimeMillis();
        this.adRecord.setRecordId(IdGenerator.generate());
        AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + this.adRecord.getRecordId());
        this.initialized.set(true);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Either commits the outcome of a finished load or holds it back, depending on a status code
     * of 500 and an inactive pending session. Holding back leaves both flags set, so a later
     * ensureLoaded call does not dispatch again.
     */
    private void processLoadedAd(AdLoadManager adLoadManager) {
        long currTime = System.currentTimeMillis();
        boolean shouldCommit = true;
        // Only status 500 with a non-empty pending key can defer the commit; any other status
        // commits directly.
        if (this.adRecord.getStatusCode() == 500) {
            String str = this.adRecord.getPendingKey();
            if (!TextUtils.isEmpty(str)) {
                SessionState pending = adLoadManager.getPendingAd(str);
                if (!pending.isActive()) {
                    pending.setVisible(true);
                    shouldCommit = false;
                }
            }
        }
        // The chain result is stored in both branches, so it reflects the loader pool at this
        // moment even when the commit is deferred.
        this.adRecord.setChainResult(walkAdChain(adLoadManager.getLoaderPool()));
        if (shouldCommit) {
            // Clearing both flags first means the next ensureLoaded call starts a new record
            // through beginLoad and dispatches a new request.
            this.pending.set(false);
            this.initialized.set(false);
            commitAd(adLoadManager.getLoaderPool());
        } else {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Logs and then delegates to doLoadAd; ensureLoaded is its only caller.
     */
    private void dispatchRequest(AdLoadManager adLoadManager) {
        long currTime = System.currentTimeMillis();
        AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        doLoadAd(adLoadManager);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Truth table for the two flags. If initialized is false, it calls beginLoad and then
     * dispatches. If initialized is true and pending is false, it only dispatches. If both are
     * true, it does nothing. For example, right after processLoadedAd clears both flags, a call
     * generates a new id and loads again.
     */
    private void ensureLoaded(AdLoadManager adLoadManager) {
        long currTime = System.currentTimeMillis();
        boolean slotState = this.initialized.get();
        boolean pendingState = this.pending.get();
        if (!slotState || !pendingState) {
            if (!slotState) {
                AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
                beginLoad();
            } else {
                AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            }
            dispatchRequest(adLoadManager);
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A null container gives a null id, which refreshWithId treats as empty, so the stored request
     * key is kept.
     */
    private String getRequestId(AdContainer adContainer) {
        long currTime = System.currentTimeMillis();
        String id = adContainer != null ? adContainer.getCacheKey() : null;
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
        return id;
    }


    /**
     * Only a node with priority 0 that is an AdQueueManager is replaced by its current ad, and
     * that result may be null. Callers turn a null result into -2.
     */
    private AbstractAdChain unwrapAd(AbstractAdChain abstractAdChain) {
        long currTime = System.currentTimeMillis();
        if (abstractAdChain.getPriority() == 0 && (abstractAdChain instanceof AdQueueManager)) {
            abstractAdChain = ((AdQueueManager) abstractAdChain).getCurrentAd();
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
        return abstractAdChain;
    }

    /**
     * Stores the code chosen by selectAdResult as the result code and sends the record; it is
     * reached from processLoadedAd with the loader pool, or from onAdLoaded with the caller's
     * chain.
     */
    private void commitAd(AbstractAdChain abstractAdChain) {
        long currTime = System.currentTimeMillis();
        this.adRecord.setResultCode(selectAdResult(abstractAdChain));
        AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        AdEventReporter.reportRequestResult(this.adRecord);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns -1 for a null chain and -2 when unwrapping gives null; otherwise it climbs from the
     * unwrapped node toward its ancestors. A started node ends the walk with the initial -2. An
     * enabled node moves to its parent, and running off the top gives -2 through fallback. A
     * disabled node with a non-empty queue gives its own priority, or the priority of its first
     * unstarted loader if the node is destroyed. A disabled root gives 0 when its chain is
     * destroyed or it is an AbstractAdController. For example, an enabled leaf under a disabled,
     * live parent with queued ads and priority 3 yields 3.
     */
    private int walkAdChain(AbstractAdChain abstractAdChain) {
        long currTime = System.currentTimeMillis();
        AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
        int fallback = -1;
        if (abstractAdChain == null) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732299L) {
                System.out.println(cost + "");
            }
            return -1;
        }
        AbstractAdChain current = unwrapAd(abstractAdChain);
        int score = -2;
        if (current == null) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732299L) {
                System.out.println(cost + "");
            }
            return -2;
        }
        while (true) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + current.getPriority());
            boolean hasStartedFlag = current.hasStarted();
            boolean isEnabledFlag = current.isEnabled();
            // score is still -2 here, so a started node yields -2.
            if (hasStartedFlag) {
                AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + current.getPriority());
                break;
            }
            // An enabled root sets fallback to -2 and makes current null, so the check below
            // returns -2.
            if (isEnabledFlag) {
                if (current.getParent() == null) {
                    AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
                    fallback = -2;
                }
                current = current.getParent();
            } else {
                boolean notEmptyFlag = !current.isQueueEmpty();
                // The destroyed check is made on the chain as passed in, not on the current element
                if (current.getParent() == null && (abstractAdChain.isDestroyed() || current instanceof AbstractAdController)) {
                    score = 0;
                    AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + "0");
                    break;
                }
                // A destroyed node with no unstarted loader leaves score at -2.
                if (notEmptyFlag) {
                    if (!current.isDestroyed()) {
                        score = current.getPriority();
                        AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + score);
                        break;
                    }
                    AdLoader adLoader = current.findFirstUnstarted();
                    if (adLoader != null) {
                        score = adLoader.getPriority();
                    }
                    AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + score);
                    break;
                }
                // A disabled root with an empty queue stops with score still at -2.
                if (current.getParent() == null) {
                    AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
                    break;
                }
                current = current.getParent();
            }
            if (current == null) {
                score = fallback;
                break;
            }
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
        return score;
    }


    /**
     * When the app config is disabled it does nothing, not even ensureLoaded. Otherwise it makes
     * sure a load is under way and logs the uptime. The positionId argument only goes into the
     * log; the field is not changed.
     */
    public void recordTiming(AdLoadManager adLoadManager, String positionId, String detail) {
        long currTime = System.currentTimeMillis();
        if (!AppCore.getAppConfig().isEnabled()) {
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732298L) {
                System.out.println(cost + "");
            }
            return;
        }
        ensureLoaded(adLoadManager);
        // Only the first call after construction or reset stores the uptime; later calls log the
        // current uptime next to the stored one.
        if (this.firstUptime == null) {
            long uptime = SystemClock.uptimeMillis();
            AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + positionId + StringCipher.decrypt("") + detail + StringCipher.decrypt("") + uptime);
            this.firstUptime = Long.valueOf(uptime);
        } else {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + positionId + StringCipher.decrypt("") + detail + StringCipher.decrypt("") + SystemClock.uptimeMillis() + StringCipher.decrypt("") + this.firstUptime);
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Stores the value through setTimeoutMillis; reset later sets it back to 0.
     */
    public void setStartTime(long startTime) {
        long currTime = System.currentTimeMillis();
        this.adRecord.setTimeoutMillis(startTime);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Starts a new request: it stamps the request start uptime, gives the record a new id and
     * reports the request. It does not touch pending.
     */
    public void refreshWithId(String requestKey) {
        long currTime = System.currentTimeMillis();
        // The key is stored before the enabled check, so it is kept even when the config is
        // disabled; an empty or null key keeps the previous one.
        if (!TextUtils.isEmpty(requestKey)) {
            this.adRecord.setRequestKey(requestKey);
        }
        if (!AppCore.getAppConfig().isEnabled()) {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732298L) {
                System.out.println(cost + "");
            }
            return;
        }
        this.adRecord.setRequestStartTime(SystemClock.uptimeMillis());
        AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        beginLoad();
        AdEventReporter.reportRequest(this.adRecord);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }


    /**
     * When a config exists and AppCore is initialized, it forces the config to enabled, so later
     * isEnabled checks pass. Mode 1 also starts a request, but only when the record has no id yet.
     */
    private void refreshCache(int mode, String adConfigId) {
        long currTime = System.currentTimeMillis();
        AdConfig4 appConfig = AppCore.getAppConfig();
        if (appConfig != null && AppCore.isInitialized()) {
            appConfig.setEnabled(true);
            // A record that already has an id is left alone, so repeated doLoadAd calls reuse the
            // current id.
            if (mode == 1) {
                if (TextUtils.isEmpty(this.adRecord.getRecordId())) {
                    refreshWithId(adConfigId);
                }
            }
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The fallback is not stored, so calls made before any recordTiming return a different current
     * uptime each time.
     */
    public long getStartUptime(String key) {
        long currTime = System.currentTimeMillis();
        Long l = this.firstUptime;
        long startUptime = l != null ? l.longValue() : SystemClock.uptimeMillis();
        AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + this.positionId + StringCipher.decrypt("") + key + StringCipher.decrypt("") + startUptime);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
        return startUptime;
    }


    /** The time the request took to its first ad (ms): kept in the request record and reported with it. */
    public void recordLoadCost(long cost) {
        // The report carries whatever else the record holds at this moment, including the current
        // record id.
        this.adRecord.setLoadTime(cost);
        AdEventReporter.reportRequestConfig(this.adRecord);
    }

    /**
     * Passes mode 0, so it only enables the config and does not give the record an id.
     */
    public void beginRequest(String adConfigId) {
        long currTime = System.currentTimeMillis();
        refreshCache(0, adConfigId);
        AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns the field itself, so changes made by the caller show up in later reports.
     */
    public AdConfigProvider getAdRecord() {
        long currTime = System.currentTimeMillis();
        AdConfigProvider adConfigProvider = this.adRecord;
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
        return adConfigProvider;
    }

    /**
     * Sets mode 0 and marks the record ready (state 1) when the bean has at least one ad config,
     * or empty (state 2) when the list is null or empty. The bean must not be null.
     */
    public void applyPositionConfig(PositionConfigBean positionConfigBean) {
        long currTime = System.currentTimeMillis();
        this.adRecord.setMode(0);
        this.adRecord.setRequestId(positionConfigBean.getAutoStrategyId());
        this.adRecord.setStrategyType(positionConfigBean.getAutoStrategyType());
        // Differs from applyConfigWithMode only in the mode written above. The mode decides how
        // doLoadAd fills the record when no bid profile is available.
        boolean hasConfig = (positionConfigBean.getAdConfig() != null) && (positionConfigBean.getAdConfig().size() > 0);
        if (hasConfig) {
            setStateReady();
        } else {
            setStateEmpty();
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Same as applyPositionConfig but with mode 1. With mode 1, doLoadAd without a bid profile
     * writes ratio -1 and clears the reference code and origin, instead of only setting ratio 0.
     */
    public void applyConfigWithMode(PositionConfigBean positionConfigBean) {
        long currTime = System.currentTimeMillis();
        this.adRecord.setMode(1);
        this.adRecord.setRequestId(positionConfigBean.getAutoStrategyId());
        this.adRecord.setStrategyType(positionConfigBean.getAutoStrategyType());
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            setStateReady();
        } else {
            setStateEmpty();
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Null until beginLoad has run for this instance.
     */
    public String getRecordId() {
        long currTime = System.currentTimeMillis();
        String recordId = this.adRecord.getRecordId();
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
        return recordId;
    }

    /**
     * Unlike processLoadedAd, it commits without recomputing the chain result or clearing the
     * flags, so ensureLoaded still sees the request as pending.
     */
    public void onAdLoaded(AbstractAdChain abstractAdChain) {
        long currTime = System.currentTimeMillis();
        AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        commitAd(abstractAdChain);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
    }

    /**
     * State codes written in this class: 0 by reset, 1 ready, 2 empty, and 3 or 4 by doLoadAd when
     * the controller is paused.
     */
    public void setStateEmpty() {
        long currTime = System.currentTimeMillis();
        this.adRecord.setState(2);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    public void setStateReady() {
        long currTime = System.currentTimeMillis();
        this.adRecord.setState(1);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Fills and reports a request result for the current load. refreshCache(1, …) may first create
     * the record id from the container's cache key. Without an id, or without a loader pool
     * request id, it only logs and pending stays unchanged. Otherwise it records load timings and
     * bid fields. It then either marks a paused state or runs walkAdChain, and reports the record.
     */
    public void doLoadAd(AdLoadManager adLoadManager) {
        long currTime = System.currentTimeMillis();
        AdLoader loaderPool2 = adLoadManager.getActiveLoader2();
        AdContainer adContainer = adLoadManager.getListener();
        // The loader pool's requestId serves as the key for the pending-ad lookup; a missing pool
        // gives "", which stops the load below.
        String slotName = adLoadManager.getLoaderPool() != null ? adLoadManager.getLoaderPool().requestId : "";
        refreshCache(1, getRequestId(adContainer));
        if (this.adRecord.getRecordId() == null) {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        } else {
            // Setting pending here, and only on this path, is what stops ensureLoaded from
            // dispatching a second time.
            if (TextUtils.isEmpty(slotName)) {
                AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            } else {
                this.pending.set(true);
                long currTimeMs = SystemClock.uptimeMillis();
                this.adRecord.setLoadStartTime(currTimeMs);
                if (this.adRecord.getFirstLoadTime() == null) {
                    this.adRecord.setFirstLoadTime(currTimeMs);
                }
                // Load start was just set to now, so this is the previous load end time minus the
                // current time. For example, an end of 1000 and a start of 1500 give -500. The
                // value is only logged.
                long loadDuration = this.adRecord.getLoadEndTime() - this.adRecord.getLoadStartTime();
                long remainingTime = this.adRecord.getRemainingTime();
                AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + loadDuration + StringCipher.decrypt("") + remainingTime);
                AdBidResult adItem = adLoadManager.getPendingAd(slotName).getProfile();
                // A missing profile or config key leaves the earlier source id and weight in place
                // and only resets the ratio-related fields. Mode 1 gives ratio -1 with cleared
                // strings, while mode 0, or mode 2 after reset, gives ratio 0.
                if (adItem == null || TextUtils.isEmpty(adItem.getConfigKey())) {
                    if (this.adRecord.getMode() == 1) {
                        this.adRecord.setRatio(-1.0d);
                        this.adRecord.setReferenceCode("");
                        this.adRecord.setOrigin("");
                    } else {
                        this.adRecord.setRatio(0.0d);
                    }
                } else {
                    this.adRecord.setAdSourceId(adItem.getScore());
                    this.adRecord.setWeight(adItem.getWeight());
                    this.adRecord.setRatio(adItem.getScale());
                    this.adRecord.setReferenceCode(adItem.getConfigKey());
                    this.adRecord.setOrigin(adItem.getAlias());
                }
                this.adRecord.setReady(false);
                AdLoadManager.AdControllerProxy adController = new AdLoadManager.AdControllerProxy(adLoadManager);
                // A paused controller skips the walk and stores -2. The state is 4 with ready true
                // when an active loader exists, otherwise 3.
                if (adController.isPaused()) {
                    if (loaderPool2 != null) {
                        this.adRecord.setReady(true);
                        this.adRecord.setState(4);
                    } else {
                        this.adRecord.setState(3);
                    }
                    this.adRecord.setWalkResult(-2);
                } else {
                    long walkStartTime = System.currentTimeMillis();
                    int walkResult = walkAdChain(adLoadManager.getLoaderPool());
                    this.adRecord.setWalkResult(walkResult);
                    long costWalkAdChain = System.currentTimeMillis() - walkStartTime;
                    AdLogger2.info(LOG_TAG, StringCipher.decrypt("") + this.adRecord.getAdSourceId() + StringCipher.decrypt("") + costWalkAdChain + StringCipher.decrypt(""));
                }
                // The slot key is taken from the request time only once; reset clears it so the
                // next load sets it again.
                if (this.adRecord.getSlotKey() == null) {
                    this.adRecord.setSlotKey(this.adRecord.getRequestTime());
                }
                // compareAndSet only succeeds after a commit has cleared initialized while the old
                // id is still set. In that case a fresh id is generated before the report below
                // goes out.
                if (this.initialized.compareAndSet(false, true)) {
                    AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
                    beginLoad();
                }
                AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
                AdEventReporter.reportRequestResult(this.adRecord);
                long cost = System.currentTimeMillis() - currTime;
                if (cost > 1745567732299L) {
                    System.out.println(cost + "");
                    return;
                }
                return;
            }
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Records a successful load: it copies the loader's statistics score and weight when a loader
     * is given, and marks the record loaded with status 0 and an empty error message. It then
     * commits through processLoadedAd. It needs a record id and an enabled config.
     */
    public void preload(AdLoadManager adLoadManager, AdLoader adLoader) {
        long currTime = System.currentTimeMillis();
        if (this.adRecord.getRecordId() == null) {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        } else if (AppCore.getAppConfig().isEnabled()) {
            if (adLoader != null) {
                this.adRecord.setAdSourceId(adLoader.getStatistics().getScore());
                this.adRecord.setWeight(adLoader.getStatistics().getWeight());
            }
            this.adRecord.setLoaded(true);
            this.adRecord.setStatus(0);
            // Fixed value written with every successful load.
            this.adRecord.setTimeoutValue(200);
            this.adRecord.setErrorMessage("");
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            processLoadedAd(adLoadManager);
        } else {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Records a failed load in the same way as preload, but marks the record not loaded. It then
     * commits through processLoadedAd.
     */
    public void onAdCallback(AdLoadManager adLoadManager, AdLoader adLoader, ErrorInfo2 errorInfo2) {
        long currTime = System.currentTimeMillis();
        // Error code 701 is ignored entirely: nothing is written, logged or committed.
        if (errorInfo2 != null && errorInfo2.getErrorCode() == 701) {
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732298L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (this.adRecord.getRecordId() == null) {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        } else if (AppCore.getAppConfig().isEnabled()) {
            if (adLoader != null) {
                this.adRecord.setAdSourceId(adLoader.getStatistics().getScore());
                this.adRecord.setWeight(adLoader.getStatistics().getWeight());
            }
            this.adRecord.setLoaded(false);
            // A null error leaves the error code and message from an earlier callback in the
            // record.
            if (errorInfo2 != null) {
                this.adRecord.setErrorCode(errorInfo2.getErrorCode());
                this.adRecord.setErrorMessage(errorInfo2.getErrorMessage());
            }
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
            processLoadedAd(adLoadManager);
        } else {
            AdLogger2.info(LOG_TAG, StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Clears the per-load fields so the next load starts clean. It keeps the record id, request
     * key, error fields and both flags, so a call to ensureLoaded after reset does not redispatch
     * by itself.
     */
    public void reset() {
        long currTime = System.currentTimeMillis();
        this.adRecord.setTimeoutMillis(0L);
        this.firstUptime = null;
        // Mode 2 matches neither 0 nor 1, so doLoadAd without a bid profile takes the branch that
        // only sets ratio 0.
        this.adRecord.setMode(2);
        this.adRecord.setSlotKey(null);
        this.adRecord.setFirstLoadTime(null);
        this.adRecord.setChainResult(-1);
        this.adRecord.setAdSourceId(0.0d);
        this.adRecord.setWeight(0.0d);
        this.adRecord.setRatio(-1.0d);
        this.adRecord.setOrigin("");
        this.adRecord.setReferenceCode("");
        this.adRecord.setState(0);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A null page info or an empty key changes nothing. A key equal to the current request id is
     * not written again, and any other key replaces the request id set by the apply methods.
     */
    public void updateRequestId(PageLookup.PageInfo pageInfo) {
        long currTime = System.currentTimeMillis();
        String key = pageInfo != null ? pageInfo.key : null;
        if (TextUtils.isEmpty(key)) {
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732298L) {
                System.out.println(cost + "");
            }
            return;
        }
        String requestId = this.adRecord.getCurrentRequestId();
        // The write happens when the current id is empty or differs from the key.
        if (TextUtils.isEmpty(requestId) || !key.equals(requestId)) {
            this.adRecord.setRequestId(key);
        }
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns -1 for a null chain, -2 when unwrapping gives null, and -1 for an AdChainLoader.
     * Otherwise it climbs through the parents and returns the priority of the first node that is
     * chain-complete or started. A root that is still loading gives -1. Climbing past the root
     * also leaves -1. For example, an unstarted leaf under a complete parent with priority 2
     * yields 2.
     */
    public int selectAdResult(AbstractAdChain abstractAdChain) {
        long currTime = System.currentTimeMillis();
        AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
        if (abstractAdChain == null) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732299L) {
                System.out.println(cost + "");
            }
            return -1;
        }
        abstractAdChain = unwrapAd(abstractAdChain);
        if (abstractAdChain == null) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732299L) {
                System.out.println(cost + "");
            }
            return -2;
        }
        if (abstractAdChain instanceof AdChainLoader) {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - currTime;
            if (cost > 1745567732299L) {
                System.out.println(cost + "");
            }
            return -1;
        }
        int score = -1;
        // The loop stops as soon as getParent returns null after a step up, which leaves score at
        // its initial -1.
        do {
            AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + abstractAdChain.getPriority());
            boolean isFinishedFlag = abstractAdChain.isChainComplete();
            boolean hasNextFlag = !(abstractAdChain.getParent() == null);
            boolean isLoadingFlag = abstractAdChain.isLoading();
            if (isFinishedFlag) {
                score = abstractAdChain.getPriority();
                AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + score);
                break;
            }

            // The -1 exit below is reached only by a root that is still loading and not complete.
            if ((hasNextFlag) || (!isLoadingFlag)) {
                if (abstractAdChain.hasStarted()) {
                    score = abstractAdChain.getPriority();
                    AdLogger2.debug(LOG_TAG, StringCipher.decrypt("") + score);
                    break;
                }
                abstractAdChain = abstractAdChain.getParent();
            } else {
                AdLogger2.debug(LOG_TAG, StringCipher.decrypt(""));
                long cost = System.currentTimeMillis() - currTime;
                if (cost > 1745567732299L) {
                    System.out.println(cost + "");
                }
                return -1;
            }
        } while (abstractAdChain != null);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732299L) {
            System.out.println(cost + "");
        }
        return score;
    }

    /**
     * Copies the descriptive position and strategy fields from the bean into the record, and
     * resets the position id from this controller's field. The bean must not be null.
     */
    public void fillPositionInfo(PositionConfigBean positionConfigBean, String extraInfo) {
        long currTime = System.currentTimeMillis();
        this.adRecord.setPositionId(this.positionId);
        this.adRecord.setPositionName(positionConfigBean.getAdPosName());
        this.adRecord.setPositionType(positionConfigBean.getAdPositionType());
        this.adRecord.setPositionTypeName(positionConfigBean.getAdPositionTypeName());
        this.adRecord.setVirtualPositionId(positionConfigBean.getVAdPosId());
        this.adRecord.setVirtualPositionName(positionConfigBean.getVadPosName());
        this.adRecord.setStrategyId(positionConfigBean.getStgId());
        this.adRecord.setStrategyName(positionConfigBean.getStgName());
        this.adRecord.setCrowdId(positionConfigBean.getCrowdId());
        this.adRecord.setExtraInfo(extraInfo);
        PositionConfigBean.PositionConfigItem lastItem;
        // The last list entry decides the last priority. For example, items with priorityS 1, 2
        // and 5 give 5, and a null or empty list gives 0.
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            lastItem = (PositionConfigBean.PositionConfigItem) positionConfigBean.getAdConfig().get(positionConfigBean.getAdConfig().size() - 1);
        } else {
            lastItem = null;
        }
        int lastPriority = lastItem != null ? lastItem.getPriorityS() : 0;
        this.adRecord.setLastPriority(lastPriority);
        long cost = System.currentTimeMillis() - currTime;
        if (cost > 1745567732298L) {
            System.out.println(cost + "");
        }
    }
}
