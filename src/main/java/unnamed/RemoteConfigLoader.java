package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Hands SyncManager the user id the device-id service left in the SDK's storage (AppStorage); a sync result counts
 * as valid when there is one. Listeners get the id on the worker thread, "" when there is none.
 */
public final class RemoteConfigLoader {
    /** Gets the id ("" for none). */
    public interface Listener {
        void onLoaded(String value);
    }

    private static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

    private RemoteConfigLoader() {
    }

    public static RemoteConfigLoader getInstance() {
        return INSTANCE;
    }

    public void addListener(Context context, Listener listener) {
        if (listener == null) return;
        TaskExecutor.runOnWorker(() -> {
            String id = AppCore.getStorage().getUserId();
            listener.onLoaded(TextUtils.isEmpty(id) ? "" : id);
        });
    }
}
