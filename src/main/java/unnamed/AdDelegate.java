package unnamed;

import android.app.Activity;
import android.content.Context;

/** One ad network as the source registry lists it; PendingAdLoader wraps it as an AdConfig. */
public interface AdDelegate {

    /** Hears whether the network's SDK started, and why not. */
    interface LoadResult {
        void onResult(boolean success, String msg);
    }

    String getSourceName();

    String getPlacementId();

    void load(Context context, AdConfig4 config, LoadResult result);

    void resume(Activity activity);

    /**
     * The network's controller for one kind of position (AdLoaderFactory2 asks by the position type: 1-6, 8),
     * loading the request's ad; null when the network has none for that kind.
     */
    default AdController createControllerForType1(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType2(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType3(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType4(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType5(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType6(Context context, AdCallback request) {
        return null;
    }

    default AdController createControllerForType8(Context context, AdCallback request) {
        return null;
    }

    /** Whether the network serves a position's top-priority item (priority 0) through its own loader. */
    default boolean supportsTopPriority() {
        return false;
    }
}
