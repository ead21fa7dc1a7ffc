package unnamed;

import android.text.TextUtils;

/** Whether the device-id service has already left the user id in the SDK's storage (SyncManager need not wait). */
public final class RuntimeChecker {
    public static final RuntimeChecker checker = new RuntimeChecker();

    private RuntimeChecker() {
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(AppCore.getStorage().getUserId());
    }
}
