package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告展示控制器：检查可用性并展示广告，出错时切换到备选加载器。
 */
public class AdShowController extends AbstractAdController {

    public AdShowController(ConfigSnapshot requestConfig) {
        super(requestConfig);

        this.homePresenter = StringCipher.decrypt("") + scene + StringCipher.decrypt("") + requestConfig.getSummary() + StringCipher.decrypt("") + slotName + StringCipher.decrypt("");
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
    public boolean isAvailable() {

        long startTime = System.currentTimeMillis();
        AdLoader loader = findAvailableLoader(true);
        if (loader != null) {
            if ((!loader.isDone() && !loader.isExpired() && !loader.isBlocked()) ||
                    (!loader.hasError() && !CachedLoader.isOutdated(loader))) {
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1745567732240L) {
                    System.out.println(cost + "");
                }
                return true;
            } else {
                AdLoader slotLoader = findLoaderForSlot(loader.isBlocked());

                if (slotLoader != null) {
                    AdLogger2.logAt(homeAdapter, homePresenter + StringCipher.decrypt("") + slotLoader.getLoaderName(), logLevel);
                    logBuffer.append(StringCipher.decrypt(""));
                    insertAndNotify(loader);
                    moveLoaderToHead(slotLoader);
                    boolean loadResult = isAvailable();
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
        } else if (scrollOffset != null) {
            boolean loadResult = scrollOffset.isAvailable();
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
        return false;
    }

    /**
     * 委托给 {@link #showAdInternal(AbstractAdController, Activity, int)} 展示广告。
     */
    @Override
    public void showAd(Activity activity, int motionX) {

        long startTime = System.currentTimeMillis();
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
        AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
        AdLoader avail = ctrl.findReadyLoader(true);
        AdLoader errLoader = pickBestLoader2(ctrl.candidates);
        if (ctrl.candidates.size() > 0) {
            ctrl.getSlot().removeRequest(ctrl.requestId);
        }

        if (avail == null) {
            AdLoader[] best = AdLoaderSelector.chooseBestLoader(ctrl.scene, ctrl.adType, null, true, false);
            avail = best.length > 0 ? best[0] : null;
            if (avail != null) {
                ctrl.isLoading = true;
                ctrl.moveLoaderToHead(avail);
            } else {
                AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
            }
        }

        if (avail != null) {
            avail.attach(ctrl);
            AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));

            boolean noCache = avail.hasError();
            boolean isOutdated = CachedLoader.isOutdated(avail);
            boolean ok = (noCache || isOutdated || !AdLoadManager2.isSlotEnabled(avail.getAdConfig().getCode(), avail.getPlacement(), avail.getBidLevel() == 0)) ? false : true;
            if (ok && ctrl.isUsable(avail)) {
                noCache = true;
            }

            if (noCache || isOutdated) {
                ErrorInfo2 errInfo = ctrl.buildError(avail, noCache, isOutdated);
                AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + errInfo.getErrorMessage() + StringCipher.decrypt("") + avail.getLoaderName());

                if (errLoader != null) {
                    ctrl.candidates.remove(errLoader);
                    AdLogger2.logAt(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + errLoader.getLoaderName(), ctrl.logLevel);
                } else {
                    ctrl.insertAndNotify(avail);
                    errLoader = ctrl.getSlotLoader(avail.isBlocked(), true);
                    if (errLoader == avail) errLoader = null;
                    if (errLoader != null) {
                        AdLogger2.logAt(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + errLoader.getLoaderName(), ctrl.logLevel);
                    }
                }

                if (errLoader != null) {
                    AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + errLoader.getLoaderName());
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.updateLoaderState(avail, false);
                    ctrl.moveLoaderToHead(errLoader);
                    ctrl.showAd(activity, motionX);
                } else {
                    AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                    String errMsg = errInfo.getErrorCode() + StringCipher.decrypt("") + errInfo.getErrorMessage();
                    avail.onShowFailed(ctrl.getSlot(), errMsg);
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

            AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + avail.getLoaderName());
            boolean cacheValid = AdLoadCache.hasCachedAd(avail);

            if (!ctrl.strictMode) {
                AdLoader res = ctrl.chooseLoader(avail, cacheValid);
                if (res != null) {
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.insertAndNotify(avail);
                    ctrl.moveLoaderToHead(res);
                    if (!avail.isDone()) {
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().removeRequest(ctrl.requestId);
                    }
                    AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + res.getEcpm() + StringCipher.decrypt("") + avail.getEcpm() + StringCipher.decrypt(""));
                    avail = res;
                } else if (AdLoadCache.isCacheValid(avail)) {
                    StringCipher.decrypt("");
                    AdLogger2.logWarn(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                    AdEventReporter.reportAdPing(avail.getReportInfo(), 1);
                    if (!avail.isDone()) {
                        ctrl.logBuffer.append(StringCipher.decrypt(""));
                        ctrl.insertAndNotify(avail);
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().removeRequest(ctrl.requestId);
                    } else {
                        AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                        avail.release();
                    }
                    ctrl.isLoading = false;
                    if (ctrl.listener != null) {
                        ctrl.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return;
                } else {
                    AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                }
            } else {
                AdLoader[] best = ctrl.chooseLoaders(avail, cacheValid);
                AdLoader availBest = best[0];
                AdLoader bgBest = best[1];

                if (availBest != null) {
                    if (avail.isDone()) avail.release();
                    ctrl.logBuffer.append(StringCipher.decrypt(""));
                    ctrl.insertAndNotify(avail);
                    ctrl.moveLoaderToHead(availBest);
                    if (!avail.isDone()) {
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().removeRequest(ctrl.requestId);
                    }
                    if (AdLoadCache.isCacheValid(avail)) AdEventReporter.reportAdPing(avail.getReportInfo(), 1);
                    AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt("") + availBest.getEcpm() + StringCipher.decrypt("") + avail.getEcpm() + StringCipher.decrypt(""));
                } else if (AdLoadCache.isCacheValid(avail)) {
                    StringCipher.decrypt("");
                    AdLogger2.logWarn(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                    AdEventReporter.reportAdPing(avail.getReportInfo(), 1);
                    if (!avail.isDone()) {
                        ctrl.logBuffer.append(StringCipher.decrypt(""));
                        ctrl.insertAndNotify(avail);
                        ctrl.recordLoad(ctrl.requestId, avail);
                        ctrl.getSlot().removeRequest(ctrl.requestId);
                    } else {
                        AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                        avail.release();
                    }
                    ctrl.isLoading = false;
                    if (ctrl.listener != null) {
                        ctrl.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732240L) {
                        System.out.println(cost + "");
                    }
                    return;
                } else {
                    AdLogger2.logInfo(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
                    availBest = avail;
                }

                if (ctrl.getSlot() != null && !ctrl.getSlot().isLocked(null, availBest)) {
                    LoaderShowHelper.showAdWithFallback(availBest, avail, bgBest);
                }
                avail = availBest;
            }

            if (ctrl.getSlot() != null && !ctrl.getSlot().isLocked(null, avail)) {
                AdLoader showAdConfig = avail.getAdConfig(ctrl.context, ctrl.getSlot(), ctrl.loadParams, ctrl.adUnitId, ctrl.listener);
                showAdConfig.attach(ctrl);
                showAdConfig.showAd(activity, motionX);
            } else {
                ctrl.reportNoFill(avail);
            }
        } else if (ctrl.scrollOffset != null) {
            AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
            ctrl.scrollOffset.showAd(activity, motionX);
        } else {
            AdLogger2.logMessage(ctrl.homeAdapter, ctrl.homePresenter + StringCipher.decrypt(""));
            ctrl.isLoading = false;
            int errCode;
            String errMsg;
            if (ctrl.getSlot().isPending(ctrl.adUnitId)) {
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
        AdLoader candidate = null;

        for (AdLoader loader : loaders) {
            if (candidate == null) {
                candidate = loader;
                continue;
            }

            if (candidate.getEcpm() == loader.getEcpm()) {
                if (candidate.getBidLevel() == loader.getBidLevel()) {
                    // ECPM 和竞价等级均相同：取加载顺序更大的
                    if (candidate.getLoadOrder() < loader.getLoadOrder()) {
                        candidate = loader;
                    }
                } else {
                    // ECPM 相同但竞价等级不同：取竞价等级更高的
                    if (candidate.getBidLevel() < loader.getBidLevel()) {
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
