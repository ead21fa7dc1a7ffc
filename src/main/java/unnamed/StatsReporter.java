/*
 * Declares how implementations record per-provider results, failures, and generic scene events
 * with extra values.
 */
package unnamed;

public interface StatsReporter {

    String TAG = StringCipher.decrypt("");

    int recordResult(String provider, String scene, String key, boolean success, boolean count);

    void recordFailure(String provider, String scene, String failureMsg);

    void recordEvent(String scene, String key, String extra, int value, String abResult);

}
