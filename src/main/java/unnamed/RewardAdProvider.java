/*
 * Builds a log tag from configuration flags and overrides the loader hooks of
 * AbstractAdController. Only cached loaders reach the parent queue; showing a loader records the
 * load and, when an observable is attached, also reorders and releases it before the parent's show
 * runs. Readiness and bidding checks report false.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class RewardAdProvider extends AbstractAdController {

    public RewardAdProvider(ConfigSnapshot config) {
        super(config);
        String adKind = "";
        String priorityTypeStr = StringCipher.decrypt("");
        // Flags are checked in the order reward, interstitial, banner, splash, and the first
        // enabled one picks adKind; only the splash branch also replaces priorityTypeStr, and with
        // none enabled adKind stays empty.
        if (AdConfigFlags.isRewardEnabled()) {
            adKind = StringCipher.decrypt("");
        } else if (AdConfigFlags.isInterstitialEnabled()) {
            adKind = StringCipher.decrypt("");
        } else if (AdConfigFlags.isBannerEnabled()) {
            adKind = StringCipher.decrypt("");
        } else if (AdConfigFlags.isSplashEnabled()) {
            adKind = StringCipher.decrypt("");
            priorityTypeStr = StringCipher.decrypt("");
        }
        // scene and priority are read from the inherited fields after super(config) has run.
        logTag = priorityTypeStr + StringCipher.decrypt("") + scene + StringCipher.decrypt("") + config.getSummary() + StringCipher.decrypt("") + priority + StringCipher.decrypt("") + adKind + StringCipher.decrypt("");
    }

    @Override
    public void enqueueLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // Non-cached loaders are logged and dropped instead of enqueued.
        if (!loader.isCached()) {
            AdLogger2.logInfo(cacheKey, logTag + loader + StringCipher.decrypt(""));
        } else {
            super.enqueueLoader(loader);
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732241L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isReady() {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732241L) {
            System.out.println(elapsed + "");
        }
        // Always false, so this controller never reports itself ready.
        return false;
    }

    @Override
    public void showLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        AdLogger2.log(cacheKey, logTag + StringCipher.decrypt(""), logLevel);
        // Without an observable the loader is only recorded; with one, the log buffer gets an
        // entry, then the loader is inserted and released, recorded and moved to the head, in that
        // order. Both paths end in the parent's showLoader.
        if (observable == null) {
            recordLoad(requestId, loader);
        } else {
            logBuffer.append(StringCipher.decrypt(""));
            insertAndRelease(loader, false);
            recordLoad(requestId, loader);
            moveLoaderToHead(loader);
        }
        super.showLoader(loader);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732241L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity, int loadMode) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732241L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean tryBiddingLoad(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732241L) {
            System.out.println(elapsed + "");
        }
        // Always declines the bidding load.
        return false;
    }
}
