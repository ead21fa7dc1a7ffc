/*
 * Picks and implements the callback that files a freshly loaded ad into a cache. createTask tests
 * the loader's type in a fixed order, splash, then reward, then interstitial, and uses
 * FallbackAdTask for anything else. Each task's onResult runs the same sequence: take a key from
 * its AdLoadManager, log position id, ad id and key, label the bid with the cache's description of
 * that key, report the bid, change the cache, and relabel the bid. The tasks differ only in which
 * manager getter supplies the key, which static LoaderCache accessor supplies the cache, and which
 * write method they call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按广告类型创建加载结果回调。
 */
public class AdLoaderTaskFactory {

    /**
     * 根据广告加载对象的类型创建对应的回调：开屏、激励、插屏，其余使用默认回调。
     *
     * @param adLoader    广告加载对象
     * @param adLoadManager 广告加载管理器
     * @param str        日志标签
     */
    public static AdLoadCallback2 createTask(@NonNull AdLoader adLoader, AdLoadManager adLoadManager, String str) {
        long executionStart = System.currentTimeMillis();
        // Order decides overlaps: a loader answering true to both isSplash and isReward gets a
        // SplashAdTask.
        AdLoadCallback2 AdLoadCallback2 = adLoader.isSplash() ? new SplashAdTask(adLoadManager, str) : adLoader.isReward() ? new RewardAdTask(adLoadManager, str) : adLoader.isInterstitial() ? new InterstitialAdTask(adLoadManager, str) : new FallbackAdTask(adLoadManager, str);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732272L) {
            System.out.println(executionTime + "");
        }
        return AdLoadCallback2;
    }

    /**
     * Fallback path: the key comes from getEffectiveTag, the cache from LoaderCache.getRecorder,
     * and the loader is stored through cacheLoader.
     */
    public static final class FallbackAdTask implements AdLoadCallback2 {
        private final AdLoadManager spec;
        private final String logKey;

        public FallbackAdTask(AdLoadManager spec, String logKey) {
            this.spec = spec;
            this.logKey = logKey;
        }

        @Override
        public void onResult(AdBidResult bid, AdLoader loader) {
            long executionStart = System.currentTimeMillis();
            String key = spec.getEffectiveTag();
            AdLogger2.log(logKey, StringCipher.decrypt("") + loader.getPositionId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + key);
            AdLoaderCache2 store = LoaderCache.getRecorder();

            // The label is set before reporting and overwritten after the cache change, so when
            // onResult returns the bid carries the description taken after this loader was
            // handled.
            bid.setLabel(store.describeKey(key));
            AdEventReporter.reportAdSimple(bid, key, 3, loader.getAdId());

            store.cacheLoader(key, loader);
            bid.setLabel(store.describeKey(key));
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732272L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Reward path: the key comes from getFlagsDump and the cache from getNullSink, and the loader
     * is passed to updateLoader rather than an add method.
     */
    public static final class RewardAdTask implements AdLoadCallback2 {
        private final AdLoadManager spec;
        private final String logKey;

        public RewardAdTask(AdLoadManager spec, String logKey) {
            this.spec = spec;
            this.logKey = logKey;
        }

        @Override
        public void onResult(AdBidResult bid, AdLoader adLoaderCache) {
            long executionStart = System.currentTimeMillis();
            String key = spec.getFlagsDump();
            AdLogger2.log(logKey, StringCipher.decrypt("") + adLoaderCache.getPositionId() + StringCipher.decrypt("") + adLoaderCache.getAdId() + StringCipher.decrypt("") + key);
            AdLoaderCache2 cache = LoaderCache.getNullSink();

            bid.setLabel(cache.describeKey(key));
            AdEventReporter.reportAdSimple(bid, key, 3, adLoaderCache.getAdId());

            cache.updateLoader(key, adLoaderCache);
            bid.setLabel(cache.describeKey(key));
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732272L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Interstitial path: the key comes from getFlagsText, the cache is the AdLoaderRegistry2 from
     * getDefaultStorage, and the loader is stored with addLoader.
     */
    public static final class InterstitialAdTask implements AdLoadCallback2 {
        private final String logKey;
        private final AdLoadManager spec;

        public InterstitialAdTask(AdLoadManager spec, String logKey) {
            this.logKey = logKey;
            this.spec = spec;
        }

        @Override
        public void onResult(AdBidResult bid, AdLoader adLoaderCache) {
            long executionStart = System.currentTimeMillis();
            String key = spec.getFlagsText();
            AdLogger2.log(logKey, StringCipher.decrypt("") + adLoaderCache.getPositionId() + StringCipher.decrypt("") + adLoaderCache.getAdId() + StringCipher.decrypt("") + key);
            AdLoaderRegistry2 store = LoaderCache.getDefaultStorage();

            bid.setLabel(store.describeKey(key));
            AdEventReporter.reportAdSimple(bid, key, 3, adLoaderCache.getAdId());

            store.addLoader(key, adLoaderCache);
            bid.setLabel(store.describeKey(key));
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732272L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Splash path: the key comes from getFlagsLabel, the cache is the AdCacheApi from getLogSink,
     * and the loader is stored with addLoader.
     */
    public static final class SplashAdTask implements AdLoadCallback2 {
        private final String logKey;
        private final AdLoadManager spec;

        public SplashAdTask(AdLoadManager spec, String logKey) {
            this.logKey = logKey;
            this.spec = spec;
        }

        @Override
        public void onResult(AdBidResult bid, AdLoader adLoaderCache) {
            long executionStart = System.currentTimeMillis();
            String key = spec.getFlagsLabel();
            AdLogger2.log(logKey, StringCipher.decrypt("") + adLoaderCache.getPositionId() + StringCipher.decrypt("") + adLoaderCache.getAdId() + StringCipher.decrypt("") + key);
            AdCacheApi cache = LoaderCache.getLogSink();

            bid.setLabel(cache.describeKey(key));
            AdEventReporter.reportAdSimple(bid, key, 3, adLoaderCache.getAdId());

            cache.addLoader(key, adLoaderCache);
            bid.setLabel(cache.describeKey(key));
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732272L) {
                System.out.println(executionTime + "");
            }
        }
    }
}
