/*
 * Drives one ad request through a chain of loaders. onConfigChanged loads every loader from
 * headLoader down the chain, either inline or one link per main-thread message, and stores the
 * tail loader's eCPM in lastPrice. Unless isWithinCap holds, it also posts startWaterfall to run
 * after timeout. The loader callbacks onLoaderStarted and onLoaderAttached both go through
 * processIncomingLoader. That method records each loaded loader and then either moves it to the
 * head and shows it, keeps the best-priced one in lastLoader for useCachedLoader, or queues it as
 * a candidate once the wait has ended. Showing goes to registered observers as AdSettings
 * messages, or, when there are none, to the listener on the UI thread plus slot.routeAdEvent.
 * onLoadFinished passes control to parent.onConfigChanged, or at the root to requestAd.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * 广告加载链路的控制器，加载结果通过观察者通知
 */
public abstract class AbstractAdController extends AbstractAdChain {

    /**
     * 已加载的加载器及其后续加载器
     */
    public final AdInfo2 adInfo = new AdInfo2();

    /**
     * 主线程 Handler，用于延迟启动瀑布流
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 是否已经使用过保底的广告加载器（用于避免重复使用）
     */
    public boolean fallbackUsed;

    /**
     * 链路末尾加载器的价格，小于 0 时不通知观察者
     */
    public double lastPrice = -1;

    public volatile boolean stopped = false;
    /**
     * Created lazily by addObserver and emptied by destroy. While it is null or has no observers,
     * every result goes to the listener path instead of observer messages.
     */
    public AdObservable observable;
    /**
     * Best loaded loader kept for later showing. It is replaced only when isHigherPriority reports
     * a strictly greater eCPM. useCachedLoader may show it, and updateLoaderChain uses it first as
     * adInfo.nextLoader.
     */
    public AdLoader lastLoader;
    /** A loader that came in after the wait ended was queued among the candidates. */
    public boolean isQueuedFlag;
    /** This controller runs a local pool of loaded ads (AbstractAdPool). */
    public boolean poolMode;

    public AbstractAdController(ConfigSnapshot config) {
        super(config);
    }

    /**
     * 加载当前加载器，并在主线程依次加载其后续加载器
     */
    private void handleLoadedLoader(AdLoader current) {
        long 时间 = System.currentTimeMillis();

        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + current.getAdType() + StringCipher.decode("") + current.getPositionId() + StringCipher.decode("") + current.getAdConfig().getName() + StringCipher.decode("")
                , logLevel);

        logBuffer.append(StringCipher.decode("")).append(describeChain()).append(StringCipher.decode(""));

        // The loader is loaded and counted on the slot before its child is looked at, so each link
        // is counted once, in chain order.
        current.load();

        getSlot().incrementCounter(adUnitId);

        // Each child is handled in a later mainHandler message through dispatchLoaded rather than
        // by recursion, so a long chain spreads over several messages. Posting stops once
        // destroyed is set, and lastPrice is only written when the tail itself is reached.
        AdLoader child = current.getNext();
        if (child != null && !destroyed) {
            mainHandler.post(() -> dispatchLoaded(child));
        } else if (child == null) {
            //链路末尾，记录价格
            lastPrice = current.getEcpm();
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * Runs on the UI thread from requestAd. Only the listener is told; the loader is used for the
     * log line alone.
     */
    private void notifyAdLoaded(AdLoader loader) {
        long 时间 = System.currentTimeMillis();
        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + loader.getPositionId() + StringCipher.decode(""), logLevel);

        if (listener != null) {
            listener.onAdLoaded();
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * Runs on the UI thread from showLoader. It appends the ready loader's name, this controller's
     * priority, its eCPM and position to the slot log, then passes the ready loader to markShown
     * before telling the listener. That loader may be null.
     */
    private void notifyCurrentAdLoaded() {
        long 时间 = System.currentTimeMillis();

        if (slot != null) {
            AdLoader ad = getReadyLoader();
            if (ad != null) {
                slot.appendLog(StringCipher.decode("") + ad.getAdConfig().getName());
                slot.appendLog(StringCipher.decode("") + priority);
                slot.appendLog(StringCipher.decode("") + ad.getEcpm());
                slot.appendLog(StringCipher.decode("") + slot.getLog());
                slot.appendLog(StringCipher.decode("") + ad.getPositionId());
            }
        }

        AdLoader current = getReadyLoader();
        String branch = current != null ? current.getPositionId() : "";
        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + branch + StringCipher.decode(""), logLevel);
        markShown(current);

        if (listener != null) {
            listener.onAdLoaded();
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    private boolean isWithinCap() {
        long 时间 = System.currentTimeMillis();
        // True only for a positive version that does not exceed priority. Example: version 2 with
        // priority 3 gives true, while version 0 gives false, so onConfigChanged then schedules
        // startWaterfall.
        boolean r = configSnapshot.getVersion() > 0 && configSnapshot.getVersion() <= priority;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    /**
     * 从链头的加载器开始加载
     */
    private void loadFirstAd() {
        // Posted by onConfigChanged when async loading is enabled. Starting at headLoader,
        // handleLoadedLoader then posts each following link itself.
        long 时间 = System.currentTimeMillis();
        handleLoadedLoader(headLoader);
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * Runs on the UI thread from requestAd when no ready loader exists. It logs to the slot and
     * reports a failure to the listener.
     */
    private void notifyAdFailed() {
        long 时间 = System.currentTimeMillis();

        if (slot != null) {
            slot.appendLog(StringCipher.decode(""));
        }

        AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);

        if (listener != null) {
            listener.onAdFailed(StringCipher.decode(""));
        }

        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    private void dispatchLoaded(AdLoader target) {
        long 时间 = System.currentTimeMillis();
        handleLoadedLoader(target);
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * Runs after timeout from scheduleRetry. Setting enabled marks the wait as over, so later
     * loaded arrivals in processIncomingLoader go to enqueueLoader2 instead of being shown
     * directly.
     */
    private void startWaterfall() {
        long 时间 = System.currentTimeMillis();
        enabled = true;
        loading = false;

        AdLoader ready = getLoader(requestId, 0);
        // The slot's active loader wins over getLoader(requestId, 0), but only when its ad id
        // equals this controller's adUnitId.
        AdLoader active = slot.getActiveLoader();
        if (active != null && active.getAdId().equals(adUnitId)) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            ready = active;
        }

        if (ready != null) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + ready.getPositionId(), logLevel);
            moveLoaderToHead(ready);
            loading = true;
            showLoader(ready);
            AdLogger2.logInfo(cacheKey, logTag + StringCipher.decode(""));
            onRelease();

        } else {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            // Only the root controller searches further. It starts at AdLoadManager.getCurrentAd
            // and climbs through getParent, taking the best loader from the first candidates list
            // where pickBestLoader returns one. It then clears this controller's own candidates.
            if (parent == null) {
                AbstractAdChain concatAd = AdLoadManager.getCurrentAd(getSlot());
                while (concatAd != null) {
                    if (concatAd.candidates.size() > 0) {
                        AdLoader nextReady = pickBestLoader(concatAd.candidates);
                        if (nextReady != null) {
                            AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + nextReady.getPositionId(), logLevel);
                            moveLoaderToHead(nextReady);
                            loading = true;
                            candidates.clear();
                            showLoader(nextReady);
                            break;
                        }
                    }
                    concatAd = concatAd.getParent();
                }

                AdLogger2.logInfo(cacheKey, logTag + StringCipher.decode(""));
                onRelease();
            }
        }

        // Finishes when nothing was shown, or when fewer loaders have arrived (configSnapshot
        // size) than sequence requires. A non-root controller that found nothing always reaches
        // this call.
        if (!loading || configSnapshot.getSize() < sequence) {
            onLoadFinished();
        }

        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /** Binds a loaded loader to this chain's request (its manager and session), before it is recorded and shown. */
    private void activateLoader(AdLoader loader) {
        loader.setLoadManager(slot);
        loader.setSessionId(sessionId);
    }

    /**
     * Acts only while isEnabled() is true, comparing configSnapshot size with sequence. Example:
     * with sequence 3, size 2 finishes the chain, while size 3 only logs a warning. With sequence
     * 1 or less it only logs at debug level.
     */
    public void scheduleNextLoad(AdLoader loaderParam) {
        long 时间 = System.currentTimeMillis();
        if (configSnapshot.getSize() < sequence && isEnabled()) {
            AdLogger2.logWarn(cacheKey, logTag + StringCipher.decode("") + configSnapshot.getSize() + StringCipher.decode("") + sequence + StringCipher.decode(""));
            onLoadFinished();
        } else if (isEnabled() && sequence > 1 && configSnapshot.getSize() >= sequence) {
            AdLogger2.logWarn(cacheKey, logTag + StringCipher.decode("") + configSnapshot.getSize() + StringCipher.decode("") + sequence + StringCipher.decode(""));
        } else if (isEnabled() && sequence <= 1) {
            AdLogger2.logDebug(cacheKey, logTag + StringCipher.decode(""));
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    @Override
    public void destroy() {
        long 时间 = System.currentTimeMillis();
        // Pending startWaterfall posts are removed first, so a delayed waterfall cannot run on a
        // controller that super.destroy has torn down.
        handler.removeCallbacksAndMessages(null);
        if (observable != null) {
            observable.deleteObservers();
        }
        super.destroy();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public void onPauseTick() {
        long 时间 = System.currentTimeMillis();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * Entry point for every loader callback. Results of the branches are kept in lastLoader,
     * fallbackUsed, loading and the configSnapshot version and size.
     */
    public void processIncomingLoader(AdLoader incoming) {
        long 时间 = System.currentTimeMillis();

        // Once the chain is complete, a loaded, unexpired loader is only bound and recorded;
        // nothing is moved to the head or shown.
        if (isChainComplete()) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            if (incoming.loaded && !incoming.isExpired()) {
                activateLoader(incoming);
                recordLoad(requestId, incoming);

                if (isQueueEmpty()) {
                    slot.routeAdEvent(requestId);
                }
            }

            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;
        }

        // adInfo is refreshed before the incoming loader is judged, so getAdInfo reflects the
        // chain's progress so far.
        updateLoaderChain();

        logBuffer.append(StringCipher.decode(""));
        logBuffer.append(incoming.getPositionId());
        logBuffer.append(StringCipher.decode(""));
        logBuffer.append(incoming.getEcpm());
        logBuffer.append(StringCipher.decode(""));

        if (incoming.loaded) {
            enqueueLoader(incoming);
            // Counts loaded arrivals. scheduleNextLoad and startWaterfall compare this count with
            // sequence.
            configSnapshot.setSize(configSnapshot.getSize() + 1);

            // After startWaterfall has run, a late loaded loader only becomes a candidate and the
            // method returns without calling scheduleNextLoad.
            if (enabled) {
                enqueueLoader2(incoming);
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return;
            }

            // Another controller's priority is already stored as the version. The loader is
            // recorded, moved to the head and remembered, and the pending waterfall is cancelled,
            // but it is not shown here.
            if (isPendingOther()) {
                AdLogger2.logDebug(cacheKey, logTag + StringCipher.decode("") + sequence + StringCipher.decode("") + configSnapshot.getSize());

                handler.removeCallbacksAndMessages(null);
                loading = true;
                activateLoader(incoming);
                recordLoad(requestId, incoming);
                moveLoaderToHead(incoming);
                lastLoader = incoming;

                if (isQueueEmpty()) {
                    slot.routeAdEvent(requestId);
                }

            } else if (fallbackUsed || !canInsertLoader(incoming)) {
                if (lastLoader == null || isHigherPriority(incoming, lastLoader)) {
                    lastLoader = incoming;
                }
                AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + incoming.getAdType() + StringCipher.decode("") + incoming.getPositionId() + StringCipher.decode("") + incoming.getPositionId()
                        , logLevel);

                logBuffer.append(StringCipher.decode(""));
                activateLoader(incoming);
                recordLoad(requestId, incoming);

            } else {
                // First insertable loader with no claim from elsewhere: show it now, cancel the
                // timer, and set version to this priority. Later arrivals then fail the
                // fallbackUsed check and only compete for lastLoader.
                handler.removeCallbacksAndMessages(null);
                loading = true;
                logBuffer.append(StringCipher.decode(""));

                activateLoader(incoming);
                recordLoad(requestId, incoming);
                moveLoaderToHead(incoming);
                AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + incoming.getAdType() + StringCipher.decode("") + incoming.getPositionId() + StringCipher.decode("") + incoming.getPositionId()
                        , logLevel);

                lastLoader = incoming;
                showLoader(incoming);
                fallbackUsed = true;
                configSnapshot.setVersion(priority);
            }
            scheduleNextLoad(incoming);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;
        }

        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + incoming.getAdType() + StringCipher.decode("") + incoming.getPositionId() + StringCipher.decode("") + incoming.getPositionId()
                , logLevel);
        AdLogger2.logDebug(cacheKey, logTag + StringCipher.decode("") + sequence + StringCipher.decode("") + incoming.getPositionId() + StringCipher.decode("") + configSnapshot.getSize());

        // A failed loader after the wait has ended changes nothing. Before that, useCachedLoader
        // gets a chance to show the best loader kept so far.
        if (enabled) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;
        }

        useCachedLoader(incoming);
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public void onIdleTick() {
        long 时间 = System.currentTimeMillis();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    @Override
    public void addObserver(Observer observer) {
        long 时间 = System.currentTimeMillis();
        // The observable is created on first registration, so hasObservers stays false until an
        // observer is added.
        if (observable == null) {
            observable = new AdObservable();
        }
        observable.addObserver(observer);
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public void useCachedLoader(AdLoader cache) {
        long 时间 = System.currentTimeMillis();

        // Shows the kept loader only if no fallback was used yet and it can still be inserted.
        // This branch returns before fetchConfigIfNeeded, and it claims the version with this
        // priority just like a direct show in processIncomingLoader.
        if (lastLoader != null && !fallbackUsed && canInsertLoader(lastLoader)) {
            handler.removeCallbacksAndMessages(null);
            loading = true;
            AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + lastLoader.getAdType() + StringCipher.decode("") + lastLoader.getPositionId() + StringCipher.decode("") + lastLoader.getPositionId()
                    , logLevel);
            moveLoaderToHead(lastLoader);
            showLoader(lastLoader);

            fallbackUsed = true;
            configSnapshot.setVersion(priority);
            scheduleNextLoad(cache);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;

        } else if (isDestroyed() && lastLoader == null) {
            handler.removeCallbacksAndMessages(null);

            loading = false;
            onPauseTick();
            acquireLoader(true);

            if (!enabled) {
                AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
                onLoadFinished();
            }
        }

        fetchConfigIfNeeded();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public void requestAd() {
        long 时间 = System.currentTimeMillis();

        // With observers, one AdSettings message is the whole response. Listener callbacks and
        // routeAdEvent happen only when no observer is registered.
        if (hasObservers()) {
            AdSettings settings = new AdSettings(StringCipher.decode(""));
            observable.notifyObservers(settings);

        } else {
            if (tryBiddingLoad(null)) {
                loading = true;
            }

            AdLoader ad = getReadyLoader();
            if (ad != null) {
                loading = true;
                loading = true;

                AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
                // The listener is always told on the UI thread, whichever thread requestAd runs
                // on.
                TaskExecutor.runInUiThread(() -> notifyAdLoaded(ad));
            } else {
                AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
                TaskExecutor.runInUiThread(this::notifyAdFailed);
            }

            if (slot != null) {
                slot.routeAdEvent(requestId);
            }
        }
        onIdleTick();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    @Override
    public void onRelease() {
        long 时间 = System.currentTimeMillis();

        // Observers take over completely. Otherwise, whether loadAndShowAd is called on the slot
        // depends on destroyed, enabled, loading, a ready loader and whether this is the root.
        if (hasObservers()) {
            AdSettings settings = new AdSettings(StringCipher.decode(""));
            observable.notifyObservers(settings);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;

        } else if (isDestroyed()) {
            if (parent == null) {
                getSlot().loadAndShowAd(adUnitId);
            }

        } else if (!isEnabled() || loading) {
            // After the wait, a ready loader triggers loadAndShowAd at any depth. Without one,
            // only the root calls it here; a child falls through to the isEnabled() check below.
            if (enabled) {
                if (getReadyLoader() == null) {
                    if (parent == null) {
                        getSlot().loadAndShowAd(adUnitId);
                        long 末尾时间 = System.currentTimeMillis() - 时间;
                        if (末尾时间 > 1745567732219L) {
                            System.out.println(末尾时间 + "");
                        }
                        return;
                    }

                } else {
                    getSlot().loadAndShowAd(adUnitId);
                    long 末尾时间 = System.currentTimeMillis() - 时间;
                    if (末尾时间 > 1745567732219L) {
                        System.out.println(末尾时间 + "");
                    }
                    return;
                }
            }

            if (isEnabled()) {
                getSlot().loadAndShowAd(adUnitId);
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return;
            }

        } else if (parent == null) {
            getSlot().loadAndShowAd(adUnitId);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public boolean isPendingOther() {
        long 时间 = System.currentTimeMillis();
        // True when a positive version was stored by a different priority. Example: version 2 and
        // priority 3 give true; version 0 gives false.
        boolean r = configSnapshot.getVersion() > 0 && configSnapshot.getVersion() != priority;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    @Override
    public void onLoaderAttached(AdLoader listLoader) {
        long 时间 = System.currentTimeMillis();
        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + listLoader.getAdType() + StringCipher.decode("") + listLoader.getPositionId() + StringCipher.decode("")
                , logLevel);

        logBuffer.append(StringCipher.decode(""))
                .append(listLoader.getState())
                .append(StringCipher.decode("")).append(StringCipher.decode(""))
                .append(listLoader.getPositionId())
                .append(StringCipher.decode(""))
                .append(listLoader.getEcpm())
                .append(StringCipher.decode(""));

        // Same flow as onLoaderStarted. After processing, a controller still waiting either tells
        // its observers (when headLoader is null) or runs onRelease.
        processIncomingLoader(listLoader);

        if (!enabled) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdSettings settings = new AdSettings(StringCipher.decode(""));
                    observable.notifyObservers(settings);
                }

            } else {
                onRelease();
            }
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public AdLoader findAvailableLoader(boolean up) {
        long 时间 = System.currentTimeMillis();
        // Returns nothing unless loading is set. The head's findSucceededLoader result is
        // preferred.
        if (loading) {
            if (headLoader != null) {
                AdLoader child = headLoader.findSucceededLoader();
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return child;
            }

            if (!up) {
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return null;
            }

            // Only when up is true and there is no head: a loader is taken from
            // acquireLoader(false), moved to the head, and the search repeats from it.
            AdLoader response = acquireLoader(false);
            if (response != null) {
                AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + response.getPositionId(), logLevel);
                loading = true;

                moveLoaderToHead(response);
                AdLoader r = findAvailableLoader(up);
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return r;
            }
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return null;
    }

    public StringBuffer getLogBuffer() {
        long 时间 = System.currentTimeMillis();
        // The shared buffer itself is returned, so later appends, and the reset in onLoadFinished,
        // are visible to the caller.
        StringBuffer r = logBuffer;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    @Override
    public void onConfigChanged() {
        long 时间 = System.currentTimeMillis();
        // Candidates from an earlier round are dropped before reloading, so startWaterfall cannot
        // pick a stale entry.
        candidates.clear();

        if (isChainComplete()) {
            onLoadFinished();
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return;
        }

        // Async mode defers loading to loadFirstAd, and lastPrice is then written later by
        // handleLoadedLoader. The inline loop below loads every link at once and writes lastPrice
        // before this method returns.
        if (AppCore.getInstance().isAsyncLoadEnabled()) {
            mainHandler.post(this::loadFirstAd);
        } else {
            AdLoader listLoader = headLoader;
            while (listLoader != null) {
                AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + listLoader.getAdType() + StringCipher.decode("") + listLoader.getPositionId() + StringCipher.decode("") + listLoader.getAdConfig().getName() + StringCipher.decode(""), logLevel);
                logBuffer.append(StringCipher.decode(""))
                        .append(describeChain())
                        .append(StringCipher.decode(""));

                AdLoader current = listLoader;

                current.load();
                getSlot().incrementCounter(adUnitId);

                listLoader = current.getNext();
                if (listLoader == null) {
                    lastPrice = current.getEcpm();
                }
            }
        }

        // Outside the cap, the waterfall timer starts. Inside it, nothing is scheduled and only
        // arrivals drive progress.
        if (!isWithinCap()) {
            scheduleRetry();
        } else {
            AdLogger2.logInfo(cacheKey, logTag + StringCipher.decode(""));
        }

        // Set after loading has started, so a later updateLoaderChain with a recorded loader can
        // overwrite it.
        adInfo.nextLoader = headLoader;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public boolean hasObservers() {
        long 时间 = System.currentTimeMillis();
        boolean c = observable != null && observable.countObservers() > 0;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return c;
    }

    /**
     * 记录已加载的加载器及其后续要展示的加载器
     */
    public void updateLoaderChain() {
        long 时间 = System.currentTimeMillis();

        // Only the leading run of done loaders is scanned; the first loader that is not done stops
        // the walk.
        AdLoader loading = headLoader; //从链头开始
        while (loading != null && loading.isDone()) { //一直往下走，直到第一个未加载完成的
            AdInfo2 info = adInfo;
            AdLoader existLoader = info.loader;

            // A recorded loader is replaced only while it is not loaded and the current one has
            // not failed. The first successful loader found therefore stays recorded.
            if (existLoader != null) { //已有记录时，仅在其未加载成功且当前未失败时替换
                if (!existLoader.loaded && !loading.isFailed()) {
                    adInfo.loader = loading;
                }

            } else { //尚无记录
                info.loader = loading;
            }
            loading = loading.getNext();
        }

        AdInfo2 info = adInfo;
        AdLoader existLoader = info.loader;
        // Next loader, in order of preference: lastLoader, then the recorded loader's child, then
        // the parent's head.
        if (existLoader != null) {
            if (lastLoader != null) {
                info.nextLoader = lastLoader;
            } else {
                AdLoader child = existLoader.getNext();
                if (child != null) {
                    adInfo.nextLoader = child;
                } else if (parent != null) {
                    AdLoader parentHead = parent.headLoader;
                    if (parentHead != null) {
                        adInfo.nextLoader = parentHead;
                    }
                }
            }
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public void scheduleRetry() {
        long 时间 = System.currentTimeMillis();
        // Runs startWaterfall once after timeout. destroy, a direct show in processIncomingLoader,
        // and useCachedLoader cancel it by clearing the handler.
        handler.postDelayed(this::startWaterfall, timeout);
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    @Override
    public void onLoaderStarted(AdLoader next) {
        long 时间 = System.currentTimeMillis();
        AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + next.getAdType() + StringCipher.decode("") + next.getPositionId() + StringCipher.decode("") + next.getEcpm()
                , logLevel);

        logBuffer.append(StringCipher.decode(""))
                .append(next.getState())
                .append(StringCipher.decode("")).append(StringCipher.decode(""))
                .append(next.getPositionId())
                .append(StringCipher.decode(""))
                .append(next.getEcpm())
                .append(StringCipher.decode(""));

        // Same flow as onLoaderAttached. A controller still waiting afterwards either notifies its
        // observers or runs onRelease.
        processIncomingLoader(next);

        if (!enabled) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdSettings settings = new AdSettings(StringCipher.decode(""));
                    observable.notifyObservers(settings);
                }

            } else {
                onRelease();
            }
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    public AdInfo2 findQueue() {
        long 时间 = System.currentTimeMillis();
        // Asks the parent first, so the topmost AbstractAdController ancestor whose AdInfo2 has a
        // loader wins. This controller's own adInfo is returned only if no such ancestor exists.
        if (parent != null && parent instanceof AbstractAdController) {
            AdInfo2 r = ((AbstractAdController) parent).findQueue();
            if (r.loader != null) {
                long 末尾时间 = System.currentTimeMillis() - 时间;
                if (末尾时间 > 1745567732219L) {
                    System.out.println(末尾时间 + "");
                }
                return r;
            }
        }
        AdInfo2 r = adInfo;
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    public boolean isHigherPriority(AdLoader p1, AdLoader p2) {
        long 时间 = System.currentTimeMillis();
        // Strictly greater eCPM only, so equal prices keep the existing loader.
        boolean r = p1.getEcpm() > p2.getEcpm();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    @Override
    public AdInfo2 getAdInfo() {
        long 时间 = System.currentTimeMillis();
        AdInfo2 r = findQueue();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return r;
    }

    /**
     * Each caller here calls moveLoaderToHead on the chosen loader first. Observers receive this
     * controller inside AdSettings; otherwise the ready loader is marked used and the listener is
     * told on the UI thread.
     */
    public void showLoader(AdLoader loader) {
        long 时间 = System.currentTimeMillis();

        if (hasObservers()) {
            if (sequence > 1) {
                AdLogger2.logInfo(cacheKey, logTag + StringCipher.decode("") + sequence + StringCipher.decode("") + configSnapshot.getSize());
            }

            AdSettings settings = new AdSettings(StringCipher.decode(""));
            settings.controller = this;
            observable.notifyObservers(settings);

        } else {
            AdLoader loaderAdLoader = getReadyLoader();

            if (loaderAdLoader != null) {
                loaderAdLoader.markUsed();
            }

            tryBiddingLoad(loaderAdLoader);
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            TaskExecutor.runInUiThread(this::notifyCurrentAdLoaded);

            if (slot != null) {
                slot.routeAdEvent(requestId);
            }
        }

        onIdleTick();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    @Override
    public AdLoader findReadyLoader(boolean continueExecute) {
        long 时间 = System.currentTimeMillis();
        // Own chain first, then each parent in turn, passing the same flag.
        AdLoader r = findAvailableLoader(continueExecute);
        if (r != null) {
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return r;
        }

        if (parent != null) {
            AdLoader continueExecuteLoader = parent.findReadyLoader(continueExecute);
            long 末尾时间 = System.currentTimeMillis() - 时间;
            if (末尾时间 > 1745567732219L) {
                System.out.println(末尾时间 + "");
            }
            return continueExecuteLoader;
        }

        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
        return null;
    }

    @Override
    public void onLoadFinished() {
        long 时间 = System.currentTimeMillis();
        // The price is sent only once a tail eCPM has been recorded, since lastPrice starts at -1.
        if (hasObservers() && lastPrice >= 0.0) {
            AdSettings settings = new AdSettings(StringCipher.decode(""));
            settings.price = lastPrice;
            observable.notifyObservers(settings);
        }

        // A child clears its log buffer and restarts the parent's load. The root instead answers
        // the request and sets fallbackUsed, so later arrivals are no longer shown as a fallback.
        if (parent != null) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            logBuffer.setLength(0);
            parent.onConfigChanged();

        } else {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
            requestAd();
            fallbackUsed = true;
        }
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }

    /**
     * 超时后才到达的加载器：记录下来并加入候选列表
     */
    public void enqueueLoader2(AdLoader loader) {
        long 时间 = System.currentTimeMillis();

        if (loader != null) {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode("") + loader.getAdType() + StringCipher.decode("") + loader.getPositionId() + StringCipher.decode("") + loader.getPositionId(), logLevel);
            logBuffer.append(StringCipher.decode(""));

            activateLoader(loader);
            recordLoad(requestId, loader);
            logBuffer.append(StringCipher.decode(""));

            // The loader is handed to the cache together with the slot's flags, marked as queued,
            // and added to candidates. A later startWaterfall run in another controller can then
            // pick it through pickBestLoader.
            LoaderCache.getNullSink().cacheLoader(slot.getFlagsDump(), loader);
            isQueuedFlag = true;
            candidates.add(loader);

            if (isQueueEmpty()) {
                slot.routeAdEvent(requestId);
            }
        } else {
            AdLogger2.log(cacheKey, logTag + StringCipher.decode(""), logLevel);
        }
        // Runs for null loaders as well, after any routing.
        fetchConfigIfNeeded();
        long 末尾时间 = System.currentTimeMillis() - 时间;
        if (末尾时间 > 1745567732219L) {
            System.out.println(末尾时间 + "");
        }
    }
}
