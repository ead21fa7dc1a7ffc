/*
 * Wraps an AdLoader with a load timestamp from SystemClock.elapsedRealtime, decides whether the
 * loader has been cached long enough, and orders wrappers for sorting. Every factory ends in the
 * private constructor, which writes the timestamp back into the loader. isReadyToLoad tests the
 * age against a chosen window, then, for idle loaders in their manager's pool, against the
 * loader's own window. compareTo hands off to comparePriority.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class CachedLoader implements Comparable {
    /**
     * Every check below calls this loader's getters afresh rather than holding copies of their
     * values.
     */
    public final AdLoader loader;
    /**
     * Log tag for AdLogger2, fixed at construction and ending in the loader's position id.
     */
    private final String tag;
    /**
     * Only touched by setLocked and isLocked; no logic in this class reads it.
     */
    private boolean locked;
    /**
     * Every age check subtracts this from SystemClock.elapsedRealtime, so it must come from that
     * same clock.
     */
    private final long loadTime;

    /**
     * Wrapping changes the loader's stored load time as a side effect, before any other field is
     * used.
     */
    private CachedLoader(AdLoader loader, long loadTime) {
        this.loader = loader;
        this.loadTime = loadTime;
        this.loader.setLoadTime(loadTime);
        locked = false;
        this.tag = StringCipher.decrypt("") + loader.getPositionId();
    }

    /**
     * Returns false for a null loader or one whose loaded time is 0. Otherwise a temporary wrapper
     * answers with isReadyToLoad, and building it also resets the loader's load time to
     * getLoadedTime.
     */
    public static boolean isOutdated(AdLoader loader) {
        long temp = System.currentTimeMillis();
        try {
            if (loader == null || loader.getLoadedTime() == 0) {
                return false;
            }
            CachedLoader cachedLoader = CachedLoader.create(loader, loader.getLoadedTime());
            return cachedLoader.isReadyToLoad();
        } finally {
            // Prints the elapsed milliseconds only when they exceed the fixed constant; every
            // method in this class ends with the same block.
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * elapsedRealtime counts from boot and is not moved by wall-clock changes.
     */
    public static CachedLoader wrapNow(AdLoader loader) {
        long temp = System.currentTimeMillis();
        try {
            CachedLoader cachedLoader = CachedLoader.create(loader, SystemClock.elapsedRealtime());
            return cachedLoader;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * The loadTime given here must be an elapsed-realtime value for the age checks to make sense.
     */
    public static CachedLoader create(AdLoader loader, long loadTime) {
        long temp = System.currentTimeMillis();
        try {
            CachedLoader cachedLoader = new CachedLoader(loader, loadTime);
            return cachedLoader;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * Idle means a non-null loader whose priority is exactly 0; a null loader counts as not idle.
     */
    private boolean isLoaderIdle(AdLoader loader) {
        long temp = System.currentTimeMillis();
        try {
            return loader != null && loader.getPriority() == 0;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    @Override
    public int compareTo(Object o) {
        long temp = System.currentTimeMillis();
        try {
            // A non-CachedLoader argument throws ClassCastException here, and a null one fails in
            // comparePriority when other.loader is read.
            CachedLoader other = (CachedLoader) o;
            return comparePriority(other);
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    @Override
    public String toString() {
        long temp = System.currentTimeMillis();
        try {
            // The load manager's log tag is left out when the loader has no load manager.
            return StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getPriority() + StringCipher.decrypt("") + loader.getCreateTime() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdConfig().getName() + StringCipher.decrypt("") + loader.getEcpm() + StringCipher.decrypt("") + loader.getExtraInfo() + '}' + StringCipher.decrypt("") + (loader.getLoadManager() == null ? "" : loader.getLoadManager().getLogTag()) + StringCipher.decrypt("");
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * Works in two stages: first a window chosen below, then, for idle pooled loaders, the
     * loader's own cache minutes, whose result replaces the first.
     */
    public boolean isReadyToLoad() {
        long temp = System.currentTimeMillis();
        try {
            boolean passCacheSection = false;
            boolean isLoaderIdle = isLoaderIdle(loader);


            int cacheSectionMinute;
            // The stored value applies only to idle loaders with the feature on; intValue
            // truncates it, so 2.9 gives a 2-minute window.
            if (isLoaderIdle && AdConfigManager.isFeatureEnabled()) {
                if (AdConfigManager.getStoredDouble() != null) {
                    cacheSectionMinute = AdConfigManager.getStoredDouble().intValue();
                } else {
                    // 兜底
                    cacheSectionMinute = loader.getCacheMinutes();
                }
            } else {
                cacheSectionMinute = loader.getCacheMinutes();
            }


            // Holds milliseconds since boot, not minutes.
            long currentMinutes = SystemClock.elapsedRealtime();
            // The boundary is inclusive: a 30-minute window with loadTime 1,000,000 and now
            // 2,800,000 gives an age of 1,800,000 ms, so this is true; a 0-minute window passes at
            // once.
            passCacheSection = currentMinutes - loadTime >= TimeUnit.MINUTES.toMillis(cacheSectionMinute);
            AdLogger2.log(tag, StringCipher.decrypt("") + loader.getPositionId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + Integer.toHexString(hashCode()) + StringCipher.decrypt("") + isLoaderIdle + StringCipher.decrypt("") + ((currentMinutes - loadTime) / 1000) + StringCipher.decrypt("") + cacheSectionMinute + StringCipher.decrypt(""));
            AdLoadManager adLoadManager = loader.getLoadManager();
            // Non-idle loaders skip the pool check and keep the first-stage result.
            if (passCacheSection && isLoaderIdle) {
                boolean adLoadManagerPass = false;
                // 没有加载管理器或处于任一特殊模式时，只交给上级管理器判断
                if (adLoadManager == null || adLoadManager.isFlag2() || adLoadManager.isFlagFour() || adLoadManager.isFlagSixteen() || adLoadManager.isFlag32() || adLoadManager.isFlag256() || adLoadManager.isFlag2048()) {
                    // With no load manager this is false, so the first-stage true stands.
                    adLoadManagerPass = loader.getLoadManager() != null && loader.getLoadManager().isLoaderInPool(loader);
                    AdLogger2.log(tag, StringCipher.decrypt("") + adLoadManagerPass);
                } else {
                    AdLoadManager loaderManager = loader.getLoadManager() != null ? loader.getLoadManager() : loader.getLoadManager();
                    adLoadManagerPass = loaderManager != null && loaderManager.isLoaderInPool(loader);
                    AdLogger2.log(tag, StringCipher.decrypt("") + adLoadManagerPass);
                }
                // Example: stored window 10 minutes, loader's own 30, age 15 minutes; the first
                // stage gives true, the recheck gives false, so a pooled loader waits out its own
                // longer window.
                if (adLoadManagerPass) {
                    int multi = loader.getCacheMinutes();
                    passCacheSection = currentMinutes - loadTime >= TimeUnit.MINUTES.toMillis(multi);
                    AdLogger2.log(tag, StringCipher.decrypt("") + loader.getPositionId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + multi + StringCipher.decrypt("") + passCacheSection);
                } else {
                    // Not in the pool: the first-stage true is kept and only logged.
                    AdLogger2.log(tag, StringCipher.decrypt("") + loader.getPositionId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + cacheSectionMinute + StringCipher.decrypt(""));
                }
            } else if (passCacheSection) {
                AdLogger2.log(tag, StringCipher.decrypt("") + loader.getPositionId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + cacheSectionMinute + StringCipher.decrypt(""));
            }
            return passCacheSection;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * Uses only the loader's own cache minutes, not the stored override, so for idle loaders it
     * can disagree with isReadyToLoad. With 5 minutes (300,000 ms) and 120,000 ms elapsed it
     * returns 180,000; past the window it clamps to 0. The 60L factor widens to long before
     * multiplying.
     */
    public long getRemainingTime() {
        long temp = System.currentTimeMillis();
        try {
            long currentTime = SystemClock.elapsedRealtime();
            long elapsed = currentTime - loadTime;
            long cacheDuration = loader.getCacheMinutes() * 60L * 1000L;
            return Math.max(0, cacheDuration - elapsed);
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * Plain field write with no synchronization.
     */
    public void setLocked(boolean locked) {
        long temp = System.currentTimeMillis();
        try {
            this.locked = locked;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    public long getLoadTime() {
        long temp = System.currentTimeMillis();
        try {
            return loadTime;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    public boolean isLocked() {
        long temp = System.currentTimeMillis();
        try {
            return locked;
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

    /**
     * Negative sorts this wrapper first, and the same loader instance gives 0. When both share a
     * kind, higher eCPM wins, then earlier loadTime. Otherwise, if either is idle, higher eCPM
     * alone decides; if neither is idle, lower priority wins, then earlier create time. Each path
     * ends in a hashCode tie-break, so distinct loaders tie only on a hash collision.
     */
    public int comparePriority(CachedLoader other) {
        long temp = System.currentTimeMillis();
        try {
            if (this.loader == other.loader) {
                return 0;
            }
            // Both loaders must share a kind; a value loader against a playlet falls through to
            // the idle and priority rules.
            boolean valueLoaderPass = this.loader.isValueLoader() && other.loader.isValueLoader();
            boolean playeltPass = this.loader.isPlaylet() && other.loader.isPlaylet();
            boolean bannerComboPass = this.loader.isBannerCombo() && other.loader.isBannerCombo();
            if (valueLoaderPass || playeltPass || bannerComboPass) {
                if (this.loader.getEcpm() > other.loader.getEcpm()) {
                    return -1;
                }
                if (this.loader.getEcpm() < other.loader.getEcpm()) {
                    return 1;
                }
                // 优先级相同时比较时间
                if (this.loadTime != other.getLoadTime()) {
                    return this.loadTime < other.getLoadTime() ? -1 : 1;
                }
                return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
            } else {
                boolean isIdle1 = isLoaderIdle(this.loader);
                boolean isIdle2 = isLoaderIdle(other.loader);
                // A pair with one idle and one busy loader ignores priority and is ranked by eCPM
                // only.
                if (isIdle1 || isIdle2) {
                    if (this.loader.getEcpm() != other.loader.getEcpm()) {
                        return this.loader.getEcpm() > other.loader.getEcpm() ? -1 : 1;
                    }
                    return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
                } else {
                    // 都非空闲时，优先级较小的靠前
                    if (this.loader.getPriority() < other.loader.getPriority()) {
                        return -1;
                    }
                    if (this.loader.getPriority() > other.loader.getPriority()) {
                        return 1;
                    }
                    // 优先级相同时比较时间
                    int timeDiff = this.loader.getCreateTime() < other.loader.getCreateTime() ? -1 : (this.loader.getCreateTime() > other.loader.getCreateTime() ? 1 : 0);
                    if (timeDiff != 0) {
                        return timeDiff;
                    }
                    return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
                }
            }
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732264L)) System.out.println(((System.currentTimeMillis() - temp)) + "");
        }
    }

}
