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
}
