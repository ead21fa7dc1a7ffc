/*
 * Runs position-config lookups one request at a time. submit queues a request and starts a worker
 * drain only when none is running. drain hands each polled request to run, which posts the found
 * config, or a failure, to the request's callback on the main thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Runs load requests one at a time off the main thread: finds the position's config (fresh unless the
 * request forces a refresh, then the cached one) and answers the request's callback on the main thread.
 */
public final class LoadScheduler {
    private static volatile LoadScheduler instance;

    private final Context appContext;
    private final LoadQueue queue = new LoadQueue();
    private boolean draining;

    private LoadScheduler(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }

    public static LoadScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (LoadScheduler.class) {
                if (instance == null) {
                    instance = new LoadScheduler(context);
                }
            }
        }
        return instance;
    }

    public void submit(LoadTaskRequest request) {
        if (request == null) {
            return;
        }
        queue.offer(request);
        // The flag is checked and set under the lock so that two racing submits start at most one
        // drain. The request is queued before this point, so a drain that is already running will
        // still reach it.
        synchronized (this) {
            if (draining) {
                return;
            }
            draining = true;
        }
        TaskExecutor.runOnWorker(this::drain);
    }

    public int pendingCount() {
        return queue.size();
    }

    private void drain() {
        while (true) {
            LoadTaskRequest request;
            // Polling and clearing the flag in one locked block keeps a submit from seeing
            // draining as true after the last poll, which would leave its request unserved.
            synchronized (this) {
                request = queue.poll();
                if (request == null) {
                    draining = false;
                    return;
                }
            }
            run(request);
        }
    }

    private void run(LoadTaskRequest request) {
        String positionId = request.getPositionId();
        PositionConfigBean bean = null;
        if (!TextUtils.isEmpty(positionId)) {
            // With forceRefresh, getPositionConfig is tried first. Otherwise, or when it returns
            // null, getPositionConfigAny is used. An empty id skips both lookups and ends in the
            // failure callback.
            bean = request.isForceRefresh() ? PositionConfigCache.getPositionConfig(positionId) : null;
            if (bean == null) {
                bean = PositionConfigCache.getPositionConfigAny(positionId);
            }
        }
        AdEventListener2 callback = request.getCallback();
        if (callback == null) {
            return;
        }
        PositionConfigBean found = bean;
        if (found != null) {
            MainThread2.runOnMain(() -> callback.onPositionConfigReady(found));
        } else {
            MainThread2.runOnMain(() -> callback.onAdFailed2(-1, "no position config: " + positionId));
        }
    }
}
