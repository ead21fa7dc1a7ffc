/*
 * Sends every logging method through one private write that drops any priority below WARN unless
 * the static debug switch is on. Warnings and errors always reach Logcat. The many public methods
 * are aliases that only set the priority, and the four boolean getters all read the same switch.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the ad framework: every entry carries the caller's tag; debug output only when the debug switch is on.
 */
public final class AdLogger2 {
    /**
     * Volatile so that a change made on one thread is seen by loggers on other threads without
     * locking. It starts false, so only warnings and errors print until setDebugEnabled(true).
     */
    private static volatile boolean debugEnabled;

    private AdLogger2() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * This getter and the next three return the same flag, so any of them can gate work done only
     * for logging.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static boolean isLoggable() {
        return debugEnabled;
    }

    /**
     * Log.WARN is the cutoff, so VERBOSE, DEBUG and INFO are all dropped while the switch is off.
     * For example, info("T", "x") has priority INFO, which is below WARN, so nothing prints. A
     * null tag or message is replaced, so the line still prints.
     */
    private static void write(int priority, String tag, String msg) {
        if (priority < Log.WARN && !debugEnabled) {
            return;
        }
        Log.println(priority, tag == null ? "AdLogger2" : tag, msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /**
     * The level is passed on unchecked and should be an android.util.Log priority constant. The
     * same cutoff applies, so Log.ERROR always prints and Log.DEBUG prints only in debug.
     */
    public static void log(String tag, String msg, int level) {
        write(level, tag, msg);
    }

    public static void logWithLevel(String tag, String msg, int level) {
        write(level, tag, msg);
    }

    public static void logAt(String tag, String msg, int level) {
        write(level, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void trace(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logData(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logJson(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logValue(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /**
     * Even at INFO, these event and report methods print nothing unless the debug switch is on.
     */
    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void event(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logLoad(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logShow(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logShowRequest(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void report(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void reportEventWithData(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /**
     * From here on the priority is WARN or ERROR, so these methods print whether or not debug is
     * on.
     */
    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable t) {
        write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void logError(String tag, Throwable t) {
        write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    /**
     * The message and the stack trace are joined by a newline. A null message shows as the text
     * "null" through string concatenation.
     */
    public static void logError(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    /**
     * Despite its name, this takes only a message, with no Throwable, and logs it at ERROR.
     */
    public static void logThrowable(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}
