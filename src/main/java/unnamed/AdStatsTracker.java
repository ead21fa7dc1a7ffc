/*
 * Keeps per-scene event counters in a static map of four-slot int arrays. Each public logging call
 * bumps one slot and writes the new count at DEBUG, so the lines show only while the ad log's
 * debug switch is on. Counts live in memory only and start from zero in each process.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/** Counts per ad scene: shows, loads, load failures and show errors, each also written to the ad log. */
public final class AdStatsTracker {
    private static final String TAG = "AdStatsTracker";
    private static final Map<String, int[]> COUNTS = new HashMap<>();
    /**
     * Indexes into each scene's array. A new kind needs a new index and a larger array where the
     * array is created.
     */
    private static final int SHOWN = 0, LOADED = 1, FAILED = 2, SHOW_ERROR = 3;

    private AdStatsTracker() {
    }

    /**
     * Synchronized because the HashMap is not thread-safe. It returns the count after the
     * increment, so a scene's first show logs "#1".
     */
    private static synchronized int count(String scene, int kind) {
        int[] c = COUNTS.get(scene);
        if (c == null) {
            c = new int[4];
            COUNTS.put(scene, c);
        }
        return ++c[kind];
    }

    /**
     * A scene never counted gives 0. A kind outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static synchronized int get(String scene, int kind) {
        int[] c = COUNTS.get(scene);
        return c == null ? 0 : c[kind];
    }

    public static void logScene(String scene) {
        AdLogger2.log(TAG, scene + " shown #" + count(scene, SHOWN));
    }

    public static void logLoader(String scene, AdLoader loader) {
        AdLogger2.log(TAG, scene + " loaded #" + count(scene, LOADED) + " by " + (loader != null ? loader.getSourceName() : null));
    }

    public static void onLoadFailed(String scene, String message) {
        AdLogger2.log(TAG, scene + " failed #" + count(scene, FAILED) + ": " + message);
    }

    public static void logResult(String scene, ErrorInfo2 result) {
        AdLogger2.log(TAG, scene + " show error #" + count(scene, SHOW_ERROR) + ": " + result);
    }
}
