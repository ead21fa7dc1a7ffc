package com.talratra.guang.adcore.ad.cacheNoty;

import android.os.Handler;
import android.os.HandlerThread;

import unnamed.AdLogger2;
import unnamed.LoaderCache;

/**
 * Watches the ad loader cache while the ad config turns caching on (AdCacheController): once a minute, on its own
 * thread, it runs every cached position through the cache's own check, which drops the loaders that expired, were
 * shown or failed (a position left empty makes the cache fetch the config again).
 */
public class AdCacheMonitor {
    private static final String TAG = "AdCacheMonitor";
    private static final long INTERVAL_MS = 60_000L;

    private HandlerThread thread;
    private Handler handler;
    private boolean running;
    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            sweepOnce();
            synchronized (AdCacheMonitor.this) {
                if (running && handler != null) {
                    handler.postDelayed(this, INTERVAL_MS);
                }
            }
        }
    };

    public void init() {
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void start() {
        if (handler != null) {
            synchronized (this) {
                running = true;
            }
            handler.removeCallbacks(sweep);
            handler.post(sweep);
        }
    }

    public void stop() {
        synchronized (this) {
            running = false;
            if (handler != null) {
                handler.removeCallbacks(sweep);
            }
        }
    }

    public void release() {
        stop();
        if (thread != null) {
            thread.quitSafely();
        }
        thread = null;
        handler = null;
    }

    /** One pass over the shared loader cache; returns how many positions it checked. */
    int sweepOnce() {
        Object storage = LoaderCache.getDefaultStorage();
        if (!(storage instanceof LoaderCache)) {
            return 0;
        }
        LoaderCache cache = (LoaderCache) storage;
        int checked = 0;
        for (String key : cache.loaderSets.keySet()) {
            cache.getLoaderSet(key, true);
            checked++;
        }
        AdLogger2.debug(TAG, "checked " + checked);
        return checked;
    }
}
