/*
 * Shows an ad from a primary AdLoader once it reports ready, passing a second loader to its onWin
 * call, and logs each outcome under a shared tag. Both entry points record a start time and return
 * early when the primary loader is null. On each exit they compare the elapsed milliseconds with a
 * fixed threshold and print the value only when it is exceeded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class LoaderShowHelper {
    private static final String timingTag = StringCipher.decrypt("");
    private static final String logTag = StringCipher.decrypt("");

    /**
     * A null loadRight falls back to loadLeft, so onWin then receives the loader it is called on.
     * When loadLeft is not ready, nothing is shown and only a log line is written.
     */
    public static void showAd(AdLoader loadLeft, AdLoader loadRight) {
        long __aopStartMs = System.currentTimeMillis();
        AdLogger2.log(timingTag,
                StringCipher.decrypt(""));
        // The timing check is repeated on this early return because the one at the end of the
        // method is never reached from here.
        if (loadLeft == null) {
            long __aopElapsed = System.currentTimeMillis() - __aopStartMs;
            if (__aopElapsed > 1745567732247L) {
                System.out.println(__aopElapsed + "");
            }
            return;
        }
        if (loadRight == null) {
            loadRight = loadLeft;
        }
        if (loadLeft.isReady()) {
            loadLeft.onWin(loadRight);
            AdLogger2.log(timingTag,
                    StringCipher.decrypt(""));
        } else {
            AdLogger2.log(timingTag,
                    StringCipher.decrypt(""));
        }
        long __aopElapsed2 = System.currentTimeMillis() - __aopStartMs;
        if (__aopElapsed2 > 1745567732247L) {
            System.out.println(__aopElapsed2 + "");
        }
    }

    /**
     * Unlike showAd, a non-null third loader replaces the second, and nothing falls back to
     * leftLoad. So onWin can receive null when both backupLoad and displayLoad are null.
     */
    public static void showAdWithFallback(AdLoader leftLoad, AdLoader backupLoad, AdLoader displayLoad) {
        long __aopStartMs = System.currentTimeMillis();
        AdLogger2.log(timingTag,
                StringCipher.decrypt(""));
        if (leftLoad == null) {
            AdLogger2.log(timingTag,
                    StringCipher.decrypt(""));
            long __aopElapsed = System.currentTimeMillis() - __aopStartMs;
            if (__aopElapsed > 1745567732247L) {
                System.out.println(__aopElapsed + "");
            }
            return;
        }
        if (displayLoad != null) {
            backupLoad = displayLoad;
        }
        if (leftLoad.isReady()) {
            leftLoad.onWin(backupLoad);
            // The log line carries the primary loader's config name, position id and ad id. The
            // result of getAdConfig() is used without a null check.
            AdLogger2.log(timingTag,
                    StringCipher.decrypt("")
                            + leftLoad.getAdConfig().getName()
                            + StringCipher.decrypt("") + leftLoad.getPositionId()
                            + StringCipher.decrypt("") + leftLoad.getAdId()
                            + StringCipher.decrypt(""));
        } else {
            AdLogger2.log(timingTag,
                    StringCipher.decrypt("")
                            + leftLoad.getAdConfig().getName()
                            + StringCipher.decrypt("") + leftLoad.getPositionId()
                            + StringCipher.decrypt("") + leftLoad.getAdId()
                            + StringCipher.decrypt(""));
        }
        long __aopElapsed2 = System.currentTimeMillis() - __aopStartMs;
        if (__aopElapsed2 > 1745567732247L) {
            System.out.println(__aopElapsed2 + "");
        }
    }
}
