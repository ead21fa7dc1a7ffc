/*
 * Reports the SPLASH source type. When its container supplies a view, showSplash builds a
 * SplashView on that view and keeps it as the one splash this source holds, releasing any earlier
 * one first. Without a container view it hands the call to the base showSplash. release runs the
 * base release first, then frees the held splash. Each method times itself and prints the elapsed
 * milliseconds only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdSource extends BaseAd {
    /**
     * The one splash this source holds. A new showSplash with a container replaces it, and release
     * clears it to null, so a second release leaves it alone.
     */
    private SplashView splash;

    public SplashAdSource(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer factory, String positionId) {
        super(context, config, item, listener, factory, positionId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567728486L) {
            System.out.println(elapsed + "ms)");
        }
        return type;
    }


    @Override
    public BannerAdHost showSplash(BannerAdHost bannerAdHost) {
        long start = System.currentTimeMillis();
        // Either a null adContainer or a null view from it sends the call to the base
        // implementation.
        ViewGroup container = adContainer == null ? null : adContainer.getContainerView();
        if (container == null) {
            BannerAdHost result = super.showSplash(bannerAdHost);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567728486L) {
                System.out.println(elapsed + "ms)");
            }
            return result;
        }
        SplashView splash = new SplashView(context, container);
        // The old view is released before the new one takes its place, so this source never holds
        // two splash views.
        if (this.splash != null) this.splash.release();
        this.splash = splash;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567728486L) {
            System.out.println(elapsed + "ms)");
        }
        return splash;
    }


    @Override
    public void release() {
        long start = System.currentTimeMillis();
        super.release();
        if (splash != null) {
            splash.release();
            splash = null;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567728486L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
