package unnamed;

import android.util.Log;

/** Logs an exception caught by a helper, with where it happened. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void logException(String tag, Throwable error, String where) {
        Log.e(tag == null ? "" : tag, where, error);
    }

    public static void report(String tag, Throwable error, String where) {
        logException(tag, error, where);
    }
}
