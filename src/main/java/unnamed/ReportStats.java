package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the statistics cache that go with each ad report (found through ServiceLocator): events still waiting
 * to be sent, and uploads that failed since the last one that went through. The waiting count is read off the
 * worker thread (the stat table may not be read on the main thread), so a call answers the last count read.
 */
public class ReportStats {
    private final AtomicInteger pending = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();

    public int getPendingCount(Context context) {
        TaskExecutor.runOnWorker(() -> {
            try {
                pending.set(StatDatabaseHolder.getStatDao().countUnuploaded());
            } catch (RuntimeException e) {
                AdLogger2.logError("ReportStats", e);
            }
        });
        return pending.get();
    }

    public int getFailedCount(Context context) {
        return failed.get();
    }

    /** An upload of the cache failed. */
    public void recordFailure() {
        failed.incrementAndGet();
    }

    /** An upload of the cache went through. */
    public void recordSuccess() {
        failed.set(0);
    }
}
