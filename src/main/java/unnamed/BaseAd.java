package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A loader with no network SDK of its own behind it: its load answers no fill at once, so the position goes on to
 * its next loader. Showing goes through AdLoader's show (ready check, then showAd), which draws the ad in the host
 * that showSplash gives (the given one unless a subclass makes its own).
 */
public class BaseAd extends AdLoader {
    private BannerAdHost host;

    public BaseAd(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdContainer adContainer, String positionId) {
        super(context, config, positionConfig, adListener, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        onLoadFailed(getClass().getSimpleName() + ": no ad network delivers " + getSourceName());
    }

    @Override
    protected void showAd(Activity activity) {
        host = showSplash(host);
    }

    /** AdLoader's own show, for subclasses that override show. */
    public void showInternal(Activity activity) {
        super.show(activity);
    }

    /** The host the ad is drawn in. */
    public BannerAdHost showSplash(BannerAdHost bannerAdHost) {
        return bannerAdHost;
    }

    @Override
    public void release() {
        super.release();
        if (host != null) {
            host.release();
            host = null;
        }
    }
}
