package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What SyncManager's sends came to: each submitted code's last outcome, and the events that were only recorded here
 * (their type is outside the server's allowed list), logged for the debug log.
 */
public final class SuccessStore {
    private static final String PREFS = "sync_results";
    private static final String TAG = "SuccessStore";

    private SuccessStore() {
    }

    private static SharedPreferences prefs() {
        return AppCore.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The outcome of submitting this code. */
    public static void markResult(String code, boolean success) {
        prefs().edit().putBoolean("code_" + code, success).apply();
    }

    /** Whether this code's last submit went through; null when it was never submitted. */
    public static Boolean getResult(String code) {
        SharedPreferences p = prefs();
        return p.contains("code_" + code) ? p.getBoolean("code_" + code, false) : null;
    }

    /** Keeps the count of events of this type recorded here, and logs it. */
    public static void recordEvent(int type, String data, boolean local, boolean sent) {
        String key = "event_" + type;
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
        AdLogger2.logDebug(TAG, "event " + type + (local ? " recorded locally" : "") + (sent ? ", sent" : "") + ": " + data);
    }

    /** Logs the synced user config with the number the lookup gave (none when empty). */
    public static void logWithFlag(DetailConfig config, String mobile) {
        AdLogger2.logDebug(TAG, "user config " + (config == null ? "none" : "valid=" + config.valid)
                + (mobile == null || mobile.isEmpty() ? ", no number" : ", number found"));
    }
}
