package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad network's SDK, as the ad framework sees it: AdSourceManager makes one per registered network (the
 * initializer's adapterClass), starts it once with {@link #loadAd} and asks {@link #isInitialized()} before the
 * network's loaders run. A start that is already under way answers every caller when it ends.
 */
public abstract class AdConfig implements AdSource {

    /** The result of starting the network's SDK. */
    public interface InitCallback {
        void onResult(boolean success, String message);
    }

    private volatile boolean initialized;

    /** Whether the server config turned the V channel on (AdConfigManager's switch). */
    public static boolean isSwitchOn() {
        return AdConfigManager.getInstance().isSwitchOn();
    }

    /** The global ad config the V channel's allow list lives in. */
    public static AdConfigManager getInstance() {
        return AdConfigManager.getInstance();
    }

    /** Passes a changed personalisation setting to the network's SDK; nothing by default. */
    public void updateConfig(boolean enabled) {
    }

    /** Starts the network's SDK with the app's ad settings; the callback hears whether it started. */
    public abstract void loadAd(Context context, AdConfig4 appConfig, InitCallback callback);

    /** Settings the SDK needs before it starts (privacy, ids); nothing by default. */
    public void init(Context context, AdConfig4 appConfig) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return initialized;
    }

    protected void markSuccess() {
        initialized = true;
    }

    protected void markFailure() {
        initialized = false;
    }

    /** The network's name, under which AdSourceManager keeps it. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** The network as the loader factories check it: its name. */
    public String getTrackInfo() {
        return getName();
    }

    /** The network's id in reports and version checks: its name. */
    public String getId() {
        return getName();
    }

    /** The network as bids and loaders are keyed by it: its name. */
    public String getSourceType() {
        return getName();
    }

    /** The app id the network was started with. */
    public String getAppId() {
        return null;
    }

    public String getPlacementId() {
        return null;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }
}
