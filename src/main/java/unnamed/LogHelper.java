package unnamed;

import android.util.Log;

/** Debug log of the account services. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logFine(String tag, String message) {
        Log.d(tag == null ? "Account" : tag, String.valueOf(message));
    }
}
