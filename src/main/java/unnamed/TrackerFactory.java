/*
 * Returns a new DelegatingAdFilter, constructed with a null argument and typed as JsonFilter; each
 * call creates a fresh instance.
 */
package unnamed;

public class TrackerFactory {
    public JsonFilter createTracker() {
        long currentTimeMillis = System.currentTimeMillis();
        DelegatingAdFilter tracker = new DelegatingAdFilter(null);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567727089L) {
            System.out.println(countTryCatch + "ms)");
        }
        return tracker;
    }
}
