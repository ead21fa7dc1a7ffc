package unnamed;

import android.content.Context;

/**
 * A network the app has not registered, known only by the platform name a config item gives: it stands as the
 * PlaceholderAdLoader's network so that the item's failure is reported under that name. It never starts.
 */
public class AdPlatformInfo extends AdConfig {
    private final String platform;

    public AdPlatformInfo(String platform) {
        this.platform = platform;
    }

    @Override
    public String getName() {
        return platform;
    }

    @Override
    public void loadAd(Context context, AdConfig4 appConfig, InitCallback callback) {
        if (callback != null) {
            callback.onResult(false, "no network registered for " + platform);
        }
    }
}
