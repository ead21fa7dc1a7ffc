/*
 * Declares a logging contract with level-named methods. Most take a message plus varargs
 * arguments, some also take a tag first, and others take a Throwable. Separate methods return, set
 * or swap a LoggerFactory, and withAdapter returns a Logger2, so a factory can be given inline
 * before a call.
 */
package unnamed;

/**
 * 日志输出接口
 */
public interface Logger2 {

    LoggerFactory getDelegate();

    Logger2 withAdapter(LoggerFactory adapter);

    LoggerFactory init();

    void setAdapter(LoggerFactory adapter);

    void logVerbose(String msg, Object... args);

    void logDebug(String msg, Object... args);

    void logInfo(String msg, Object... args);

    void logWarn(String msg, Object... args);

    void logError(String msg, Throwable t);

    void logRaw(String message);

    void logFine(String msg, Object... args);

    void logTrace(String msg, Object... args);

    void logException(Throwable throwable, String msg, Object... args);

    void logSimple(String s);

    void logWithTag(String tag, String msg, Object... args);

    void logFormatted(String tag, String msg, Object... arguments);

    void logErrorWithCause(String tag, Throwable throwable, String msg, Object... args);

    void logAlert(String tag, String msg, Object... args);

    void logNotice(String tag, String msg, Object... args);

    void logEmergency(String tag, String msg, Object... args);

    void logWarning(String tag, String msg, Object... args);

    void logTagWarning(String tag, String message);

    void logTagMessage(String tag, String message);

    void logThrowable(Throwable throwable);
}
