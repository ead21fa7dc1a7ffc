/*
 * Decides whether an ad can be shown and shows it, switching to another loader when the chosen one
 * has failed or gone stale. isReady checks the loader from findAvailableLoader. When that loader
 * is unusable, it takes a replacement from acquireLoader, moves it to the head and checks again,
 * and defers to the parent controller when no loader is found. showAdInternal works on any
 * controller: it finds or selects a loader, then either retries showAd with a replacement, reports
 * an error through the listener, or weighs better-priced loaders before showing a clone. Each
 * method times itself and prints the cost only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告展示控制器：检查可用性并展示广告，出错时切换到备选加载器。
 */
public class AdShowController extends AbstractAdController {

    public AdShowController(ConfigSnapshot requestConfig) {
        // The base constructor must run first because logTag below reads the inherited scene and
        // priority fields.
        super(requestConfig);

        // logTag is prefixed to every log line this controller writes, so changing it changes all
        // of its log output.
        this.logTag = StringCipher.decrypt("") + scene + StringCipher.decrypt("") + requestConfig.getSummary() + StringCipher.decrypt("") + priority + StringCipher.decrypt("");
    }

    /**
     * 检查当前加载器或后备对象是否可展示。
     *
     * <p>广告可用的条件：</p>
     * <ol>
     *   <li>当前选中的加载器未完成 / 未过期 / 未被阻塞</li>
     *   <li>或当前加载器无错误且未过时</li>
     * </ol>
     *
     * <p>不可用时切换到备选加载器并递归检查。</p>
     */
    @Override
    public boolean isReady() {

        long startTime = System.currentTimeMillis();
        AdLoader loader = findAvailableLoader(true);
        if (loader != null) {
            // A loader counts as ready if it is still in progress and neither expired nor
            // retryable, or if it has not failed and CachedLoader does not treat it as outdated.
            // For example, a finished, unfailed, fresh loader passes through the second clause
            // alone.
            if ((!loader.isDone() && !loader.isExpired() && !loader.isRetryable()) ||
                    (!loader.isFailed() && !CachedLoader.isOutdated(loader))) {
                long cost = System.currentTimeMillis() - startTime;
                // The elapsed time is printed only when it exceeds this fixed threshold, so normal
                // calls produce no output.
                if (cost > 1745567732240L) {
                    System.out.println(cost + "");
                }
                return true;
            } else {
                // The current loader's retryable flag is passed on, so acquireLoader can pick a
                // replacement of matching kind.
                AdLoader slotLoader = acquireLoader(loader.isRetryable());

                if (slotLoader != null) {
                    AdLogger2.logAt(cacheKey, logTag + StringCipher.decrypt("") + slotLoader.getAdName(), logLevel);
                    logBuffer.append(StringCipher.decrypt(""));
                    // The unusable loader is handed back before the replacement is moved to the
                    // head. The recursive isReady then re-checks the new head, repeating until a
                    // loader passes or acquireLoader returns null.
                    insertAndNotify(loader);
                    moveLoaderToHead(slotLoader);
                    boolean loadResult = isReady();
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return loadResult;
                } else {
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return false;
                }
            }
        } else if (parent != null) {
            // No loader at this level, so the answer comes from the parent controller.
            boolean loadResult = parent.isReady();
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732240L) {
                System.out.println(cost + "");
            }
            return loadResult;
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732240L) {
            System.out.println(cost + "");
        }
        // No loader and no parent means nothing can be shown.
        return false;
    }

    /**
     * 委托给 {@link #showAdInternal(AbstractAdController, Activity, int)} 展示广告。
     */
    @Override
    public void showAd(Activity activity, int motionX) {

        long startTime = System.currentTimeMillis();
        // All showing logic lives in the static helper so that other controllers can reuse it;
        // this passes itself as the controller.
        showAdInternal(this, activity, motionX);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732240L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 展示广告内部逻辑：查找可用加载器、判断是否需要切换、执行展示或错误回调。
     *
     * <p>有三条主要分支路径：</p>
     * <ul>
     *   <li><b>路径1：</b>有加载器，但出错或已过时 → 切换到备选加载器，或回调错误</li>
     *   <li><b>路径2：</b>有加载器且正常 → 择优后展示</li>
     *   <li><b>路径3：</b>无加载器 → 交给 scrollOffset 展示，或回调错误</li>
     * </ul>
     */
    public static void showAdInternal(AbstractAdController ctrl, Activity activity, int motionX) {

        long startTime = System.currentTimeMillis();
        AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
        // avail is the loader to show, and errLoader is the best-priced candidate, kept as a
        // replacement in case avail turns out to be unusable.
        AdLoader avail = ctrl.findReadyLoader(true);
        AdLoader errLoader = pickBestLoader2(ctrl.candidates);
        // The ad event is routed only when candidates exist.
        if (ctrl.candidates.size() > 0) {
            ctrl.getSlot().routeAdEvent(ctrl.requestId);
        }

        if (avail == null) {
            // No ready loader, so the selector is asked for a pair and only its first entry is
            // used; an empty array leaves avail null. A selected loader sets loading and becomes
            // the head.
            AdLoader[] best = AdLoaderSelector.chooseLoaderPair(ctrl.scene, ctrl.slot, null, true, false);
            avail = best.length > 0 ? best[0] : null;
            if (avail != null) {
                ctrl.loading = true;
                ctrl.moveLoaderToHead(avail);
            } else {
                AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
            }
        }

        if (avail != null) {
            avail.setAdChain(ctrl);
            AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));

            boolean noCache = avail.isFailed();
            boolean isOutdated = CachedLoader.isOutdated(avail);
            // ok is true only when avail has not failed, is not outdated, and its slot is enabled;
            // the slot check receives whether the retry count is zero.
            boolean ok = (noCache || isOutdated || !AdLoadManager2.isSlotEnabled(avail.getAdPositionId(), avail.getSlotIndex(), avail.getRetryCount() == 0)) ? false : true;
            // A debug ad is tried only when ok holds, and success sets noCache so the failure
            // branch below is taken.
            if (ok && ctrl.tryLoadDebugAd(avail)) {
                noCache = true;
            }

            if (noCache || isOutdated) {
                ErrorInfo2 errInfo = ctrl.buildError(avail, noCache, isOutdated);
                AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + errInfo.getErrorMessage() + StringCipher.decrypt("") + avail.getAdName());

                // A best candidate is preferred as the replacement and is removed from candidates
                // so it cannot be picked again.
                if (errLoader != null) {
                    ctrl.candidates.remove(errLoader);
                    AdLogger2.logAt(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + errLoader.getAdName(), ctrl.logLevel);
                } else {
                    ctrl.insertAndNotify(avail);
                    // Without a candidate, avail is handed back and the slot is asked for another
                    // loader; getting avail itself back counts as no replacement.
                    errLoader = ctrl.getSlotLoader(avail.isRetryable(), true);
                    if (errLoader == avail) errLoader = null;
                    if (errLoader != null) {
                        AdLogger2.logAt(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + errLoader.getAdName(), ctrl.logLevel);
                    }
                }

                // With a replacement, avail is released, the replacement goes to the head, and
                // showAd runs the whole flow again with it.
                if (errLoader != null) {
                    AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + errLoader.getAdName());
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.insertAndRelease(avail, false);
                    ctrl.moveLoaderToHead(errLoader);
                    ctrl.showAd(activity, motionX);
                } else {
                    AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                    // With no replacement, the error code and message are joined, recorded on the
                    // loader, and sent to the listener.
                    String errMsg = errInfo.getErrorCode() + StringCipher.decrypt("") + errInfo.getErrorMessage();
                    avail.recordFailure(ctrl.getSlot(), errMsg);
                    if (ctrl.listener != null) {
                        ctrl.listener.onError(errInfo);
                    }
                }

                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1745567732240L) {
                    System.out.println(cost + "");
                }
                return;
            }

            AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + avail.getAdName());
            // Whether avail has a cached ad feeds into the search for a better-priced loader.
            boolean cacheValid = AdLoadCache.hasCachedAd(avail);

            if (!ctrl.strictMode) {
                // In non-strict mode chooseLoader returns one better loader or null.
                AdLoader res = ctrl.chooseLoader(avail, cacheValid);
                // The better loader wins: avail is handed back, the winner moves to the head,
                // avail's load is recorded if it is still running, and avail is reassigned so the
                // winner is shown below.
                if (res != null) {
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.insertAndNotify(avail);
                    ctrl.moveLoaderToHead(res);
                    if (!avail.isDone()) {
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().routeAdEvent(ctrl.requestId);
                    }
                    AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + res.getEcpm() + StringCipher.decrypt("") + avail.getEcpm() + StringCipher.decrypt(""));
                    avail = res;
                } else if (AdLoadCache.isCacheValid(avail)) {
                    StringCipher.decrypt("");
                    AdLogger2.logWarn(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                    AdEventReporter.reportStatus(avail.getStatistics(), 1);
                    if (!avail.isDone()) {
                        ctrl.logBuffer.append(StringCipher.decrypt(""));
                        ctrl.insertAndNotify(avail);
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().routeAdEvent(ctrl.requestId);
                    } else {
                        AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                        avail.release();
                    }
                    ctrl.loading = false;
                    if (ctrl.listener != null) {
                        ctrl.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return;
                } else {
                    // Otherwise avail itself goes on to be shown.
                    AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                }
            } else {
                // In strict mode chooseLoaders returns a pair. The first entry replaces avail, and
                // the second is only passed as the last argument to showAdWithFallback.
                AdLoader[] best = ctrl.chooseLoaders(avail, cacheValid);
                AdLoader availBest = best[0];
                AdLoader bgBest = best[1];

                if (availBest != null) {
                    // A finished avail is released before it is handed back.
                    if (avail.isDone()) avail.release();
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.insertAndNotify(avail);
                    ctrl.moveLoaderToHead(availBest);
                    if (!avail.isDone()) {
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().routeAdEvent(ctrl.requestId);
                    }
                    if (AdLoadCache.isCacheValid(avail)) AdEventReporter.reportStatus(avail.getStatistics(), 1);
                    AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt("") + availBest.getEcpm() + StringCipher.decrypt("") + avail.getEcpm() + StringCipher.decrypt(""));
                } else if (AdLoadCache.isCacheValid(avail)) {
                    StringCipher.decrypt("");
                    AdLogger2.logWarn(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                    AdEventReporter.reportStatus(avail.getStatistics(), 1);
                    if (!avail.isDone()) {
                        ctrl.logBuffer.append(StringCipher.decrypt(""));
                        ctrl.insertAndNotify(avail);
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().routeAdEvent(ctrl.requestId);
                    } else {
                        AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                        avail.release();
                    }
                    ctrl.loading = false;
                    if (ctrl.listener != null) {
                        ctrl.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return;
                } else {
                    AdLogger2.logInfo(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
                    // No better loader, so avail itself is treated as the best.
                    availBest = avail;
                }

                // When the slot does not ask for an ecpm-based load, LoaderShowHelper receives the
                // chosen, original and second loaders.
                if (ctrl.getSlot() != null && !ctrl.getSlot().shouldLoadByEcpm(null, availBest)) {
                    LoaderShowHelper.showAdWithFallback(availBest, avail, bgBest);
                }
                avail = availBest;
            }

            // A clone bound to this controller's context, slot, config, unit id and listener is
            // shown rather than avail itself. When the slot asks for an ecpm-based load, a no-fill
            // is reported instead.
            if (ctrl.getSlot() != null && !ctrl.getSlot().shouldLoadByEcpm(null, avail)) {
                AdLoader shownLoader = avail.cloneFor(ctrl.context, ctrl.getSlot(), ctrl.adConfig, ctrl.adUnitId, ctrl.listener);
                shownLoader.setAdChain(ctrl);
                shownLoader.show(activity, motionX);
            } else {
                ctrl.reportNoFill(avail);
            }
        } else if (ctrl.parent != null) {
            AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
            // No loader at this level, so the parent controller handles the show.
            ctrl.parent.showAd(activity, motionX);
        } else {
            AdLogger2.logMessage(ctrl.cacheKey, ctrl.logTag + StringCipher.decrypt(""));
            ctrl.loading = false;
            int errCode;
            String errMsg;
            // With no loader and no parent, loading is cleared and the error is 509 if the slot
            // reports itself ready for this unit id, otherwise 500.
            if (ctrl.getSlot().isSlotReady(ctrl.adUnitId)) {
                errCode = 509;
                errMsg = StringCipher.decrypt("");
            } else {
                errCode = 500;
                errMsg = StringCipher.decrypt("");
            }
            if (ctrl.listener != null) {
                ctrl.listener.onError(new ErrorInfo2(errCode, errMsg));
            }
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732240L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 从给定候选列表中选择最佳加载器。
     * 比较标准：ECPM 高者优先 → 竞价等级高者优先 → 加载顺序大者优先。
     *
     * <p>如果列表为空则返回 null。</p>
     */
    private static AdLoader pickBestLoader2(List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        // An empty list leaves candidate null, which is what is returned.
        AdLoader candidate = null;

        for (AdLoader loader : loaders) {
            if (candidate == null) {
                candidate = loader;
                continue;
            }

            // Example: A(ecpm 10, retry 1, queue 2) against B(10, 1, 5) keeps B through the queue
            // index; C(12, 0, 0) then wins on ecpm alone. When all three values are equal, the
            // earlier loader stays, because only strictly greater values replace it.
            if (candidate.getEcpm() == loader.getEcpm()) {
                if (candidate.getRetryCount() == loader.getRetryCount()) {
                    // ECPM 和竞价等级均相同：取加载顺序更大的
                    if (candidate.getQueueIndex() < loader.getQueueIndex()) {
                        candidate = loader;
                    }
                } else {
                    // ECPM 相同但竞价等级不同：取竞价等级更高的
                    if (candidate.getRetryCount() < loader.getRetryCount()) {
                        candidate = loader;
                    }
                }
            } else {
                // ECPM 不同：取 ECPM 更高的
                if (candidate.getEcpm() < loader.getEcpm()) {
                    candidate = loader;
                }
            }
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732240L) {
            System.out.println(cost + "");
        }
        return candidate;
    }

}
