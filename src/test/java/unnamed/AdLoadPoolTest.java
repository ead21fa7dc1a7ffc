/*
 * Exercises where the ad framework keeps loaded ads. The tests cover a task result stored in the
 * default loader storage under the manager's flags, expiry filtering of cached loaders, load
 * tracking, and loader creation through a registered delegate. ReadyLoader is the shared helper:
 * its constructor calls load(), and its loadAd reports success at once, so every new ReadyLoader
 * has already raised one loaded event. That event is counted in an array it shares with its
 * anonymous listener. Tests that change global state (the tracking counts, the AppCore config)
 * restore it in finally blocks, so later tests in the same JVM see the earlier values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loaded ads in the framework's pools: where a result is stored, what tracking loads, which factory makes a loader. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadPoolTest {
    /** A loader whose network answers with an ad at once; counts the loaded events its listener hears. */
    static final class ReadyLoader extends AdLoader {
        /**
         * A one-element array instead of an int field, because the listener is created inside the
         * super(...) call, before this object's fields can be assigned; the listener and this
         * field hold the same array.
         */
        final int[] heard;

        ReadyLoader(AdConfig config) {
            this(config, new int[1]);
        }

        private ReadyLoader(AdConfig config, int[] heard) {
            super(RuntimeEnvironment.getApplication(), config, null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    heard[0]++;
                }
            }, null, "pool");
            this.heard = heard;
            // Loading inside the constructor means heard[0] is already 1 before a test touches the
            // loader.
            load();
        }

        @Override
        protected void loadAd() {
            onLoadSuccess();
        }

        @Override
        protected void showAd(Activity activity) {
        }
    }

    private static boolean holds(Set<CachedLoader> set, AdLoader loader) {
        // A null set is treated as empty, so a missing pool reads as not holding the loader;
        // loaders are matched by identity, not by equals.
        for (CachedLoader cached : set != null ? set : Collections.<CachedLoader>emptySet()) {
            if (cached.loader == loader) return true;
        }
        return false;
    }

    @Test
    public void loadedInterstitialIsStoredInItsPool() {
        AdLoadManager manager = new AdLoadManager(RuntimeEnvironment.getApplication(), new AdSlot2("pool"));
        AdLoadManager.setAdState(manager, 71);
        AdLoader loaded = new ReadyLoader(new BaiduAdSource());
        new AdLoaderTaskFactory.InterstitialAdTask(manager, "test").onResult(new AdBidResult(), loaded);
        // The pool is looked up by the manager's flags text, the key under which the task's result
        // is expected.
        assertTrue(holds(LoaderCache.getDefaultStorage().getSourceSet(manager.getFlagsText()), loaded));
    }

    @Test
    public void filteringKeepsAFreshLoaderBehindAnExpiredOne() {
        AdLoader[] loaders = new AdLoader[2];
        for (int i = 0; i < 2; i++) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId("code" + i);
            loaders[i] = new AdLoader(null, null, item, null, null, "pool") {
                @Override
                protected void loadAd() {
                }

                @Override
                protected void showAd(Activity activity) {
                }
            };
            // The loop gives the first loader price 2 and the second price 1, so the expired
            // loader is the higher-priced one, and filtering must still keep the cheaper fresh
            // one.
            loaders[i].setPrice(2 - i);
        }
        ConcurrentSkipListSet<CachedLoader> set = new ConcurrentSkipListSet<>();
        // Timestamped 3,600,000 ms (one hour) before now on the elapsed-realtime clock, so it is
        // old, while wrapNow stamps the other loader with the current time.
        set.add(CachedLoader.create(loaders[0], SystemClock.elapsedRealtime() - 3_600_000L));
        set.add(CachedLoader.wrapNow(loaders[1]));
        Set<CachedLoader> valid = new AdLoaderCache().filterValid(set);
        assertTrue(holds(valid, loaders[1]) && valid.size() == 1);
    }

    @Test
    public void filteringKeepsALoadedLoader() {
        AdLoader loaded = new ReadyLoader(new BaiduAdSource());
        ConcurrentSkipListSet<CachedLoader> set = new ConcurrentSkipListSet<>(Collections.singleton(CachedLoader.wrapNow(loaded)));
        assertTrue(holds(new AdLoaderCache().filterValid(set), loaded));
    }

    @Test
    public void trackingLoadsInTheModeWhoseCountIsSet() {
        ReadyLoader loader = new ReadyLoader(new BaiduAdSource());
        // The tracking counts are set only for this call and reset to 0, 0 in finally, even if
        // startTracking throws.
        AdLoadTracker.setCounts(0, 1);
        try {
            AdLoadTracker.startTracking(new HashSet<>(Collections.singleton(CachedLoader.wrapNow(loader))), false);
        } finally {
            AdLoadTracker.setCounts(0, 0);
        }
        // its own load, then the tracking's
        assertEquals(2, loader.heard[0]);
    }

    @Test
    public void sourceOnlyADelegateServesGetsTheDelegatesLoader() {
        // Its simple class name equals the string the delegate returns from getSourceName.
        class DelegateSource extends AdConfig {
            @Override
            public void loadAd(android.content.Context context, AdConfig4 appConfig, InitCallback callback) {
            }
        }
        // A dynamic proxy whose every method returns null; it only has to be an AdController
        // instance for the delegate to return.
        AdController controller = (AdController) Proxy.newProxyInstance(AdController.class.getClassLoader(),
                new Class<?>[]{AdController.class}, (proxy, method, args) -> null);
        AdDelegate delegate = new AdDelegate() {
            public String getSourceName() { return "DelegateSource"; }
            public String getPlacementId() { return null; }
            public void load(android.content.Context context, AdConfig4 config, LoadResult result) { }
            public void resume(Activity activity) { }
            public AdController createControllerForType1(android.content.Context context, AdCallback request) { return controller; }
        };
        // The current config is saved before AppCore.init replaces it with one holding only this
        // delegate, and it is reinstated in finally.
        AdConfig4 appConfig = AppCore.getAppConfig();
        AppCore.init(AdConfig4.newBuilder().withDelegates(Collections.singletonList(delegate)).build());
        try {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            // Position type 1 is the type the delegate's createControllerForType1 serves; the
            // factory is expected to answer with an InsertAdLoader.
            item.setAdPositionType(1);
            AdLoader loader = AdLoaderFactory2.createLoader(RuntimeEnvironment.getApplication(), new DelegateSource(), item, null, null, "pool");
            assertEquals(InsertAdLoader.class, loader.getClass());
        } finally {
            AppCore.init(appConfig);
        }
    }
}
