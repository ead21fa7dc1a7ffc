package unnamed;

import android.content.Context;

/**
 * The source AdSourceManager keeps for a network that the position config names but the app has not registered:
 * it never starts, so that network's loaders fail at once instead of waiting.
 */
public class PlaceholderSource extends AdConfig {

    private final String name;

    public PlaceholderSource(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void loadAd(Context context, AdConfig4 appConfig, InitCallback callback) {
        markFailure();
        if (callback != null) {
            callback.onResult(false, name);
        }
    }
}
