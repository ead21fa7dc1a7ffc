/*
 * Keeps analytics events in a Room table and sends them in batches. saveEvent first asks each
 * registered JsonFilter about the event, then builds a Stat row and inserts it on a worker thread.
 * flush, also on a worker, reads the pending rows and marks them by sessionId. It wraps them in
 * one JSON object under "events" and passes that to ReportUploader: the success callback marks the
 * rows uploaded and deletes them, and the error callback resets them to pending. The flushing
 * flag, held under the instance's monitor, stops a second flush from starting while one is still
 * in flight.
 */
package com.talratra.guang.statistics.cache;

import android.content.Context;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.JsonFilter;
import unnamed.ReportStats;
import unnamed.ReportUploader;
import unnamed.ServiceLocator;
import unnamed.StatDao;
import unnamed.StatDatabaseHolder;
import unnamed.TaskExecutor;

/**
 * The statistics cache: events are kept in the stat table (StatDao) until {@link #flush()} sends them to the server
 * through ReportUploader; a sent event is marked and deleted, a failed one goes back to pending. Trackers added with
 * {@link #cacheTracker} intercept events: an event a tracker matches is not cached.
 */
public final class StatCacheManager {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile StatCacheManager instance;
    /**
     * The first non-null context sets this, as its application context, and later calls never
     * replace it; until then getContext() and the uploader get null.
     */
    private static Context appContext;

    /**
     * Copy-on-write, so saveEvent can loop over the trackers while another thread adds one,
     * without a ConcurrentModificationException.
     */
    private final List<JsonFilter> trackers = new CopyOnWriteArrayList<>();
    /**
     * True from the start of a flush until done() runs; it is read and written only while holding
     * this instance's monitor.
     */
    private boolean flushing;

    private StatCacheManager() {
    }

    /**
     * The context argument only counts on the first call that passes a non-null one. For example,
     * getInstance(null) still returns the instance but leaves getContext() null.
     */
    public static StatCacheManager getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns this so calls can be chained. A null tracker is ignored, and adding the same tracker
     * twice keeps both entries.
     */
    public StatCacheManager cacheTracker(JsonFilter tracker) {
        if (tracker != null) {
            trackers.add(tracker);
        }
        return this;
    }

    /**
     * The first tracker that matches drops the event; with no trackers every event is stored. A
     * null data object is stored as "{}". The insert runs later on a worker, so a flush started
     * right after this call may not see the row.
     */
    public void saveEvent(String eventName, JSONObject data) {
        for (JsonFilter tracker : trackers) {
            if (tracker.matches(eventName, data)) {
                return;
            }
        }
        Stat stat = new Stat();
        // A fresh random id per row, so the upload callbacks can name exactly the rows in their
        // batch.
        stat.sessionId = UUID.randomUUID().toString();
        stat.eventName = eventName;
        stat.content = data == null ? "{}" : data.toString();
        stat.statCacheTime = System.currentTimeMillis();
        TaskExecutor.runOnWorker(() -> StatDatabaseHolder.getStatDao().insert(stat));
    }

    /** Sends the pending events (one batch of at most 200). */
    public void flush() {
        TaskExecutor.runOnWorker(() -> {
            // Checking and setting the flag inside one synchronized block keeps two workers from
            // both starting; a flush requested meanwhile returns at once and is not queued.
            synchronized (this) {
                if (flushing) {
                    return;
                }
                flushing = true;
            }
            StatDao dao = StatDatabaseHolder.getStatDao();
            List<Stat> pending = dao.getPendingStats();
            if (pending == null || pending.isEmpty()) {
                done();
                return;
            }
            List<String> ids = new ArrayList<>();
            List<JSONObject> events = new ArrayList<>();
            for (Stat stat : pending) {
                ids.add(stat.sessionId);
                try {
                    // A row whose content is not valid JSON still goes out as an empty object, so
                    // events stays the same length and order as ids.
                    JSONObject event = new JSONObject(stat.content);
                    // These two keys overwrite any keys of the same name in the stored content.
                    event.put("event", stat.eventName);
                    event.put("time", stat.statCacheTime);
                    events.add(event);
                } catch (Exception ignored) {
                    events.add(new JSONObject());
                }
            }
            dao.markUploadingBySession(ids);
            JSONObject batch = new JSONObject();
            try {
                batch.put("events", new org.json.JSONArray(events));
            } catch (Exception ignored) {
            }
            // Both callbacks move back onto a worker before they touch the database, and both end
            // in done() so that the next flush can start.
            new ReportUploader(appContext).uploadEvent(batch,
                    response -> TaskExecutor.runOnWorker(() -> {
                        dao.markUploaded(ids);
                        dao.deleteUploaded();
                        ServiceLocator.get(ReportStats.class).recordSuccess();
                        done();
                    }),
                    error -> TaskExecutor.runOnWorker(() -> {
                        dao.resetPendingUploads();
                        ServiceLocator.get(ReportStats.class).recordFailure();
                        done();
                    }));
        });
    }

    /**
     * Uses the same monitor as the check in flush, so the next flush sees the cleared flag.
     */
    private synchronized void done() {
        flushing = false;
    }
}
