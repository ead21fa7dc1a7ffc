/*
 * Keeps one daemon worker thread and one main-thread Handler; every public method forwards to one
 * of them, and the many names are aliases. Worker tasks run one at a time, in the order they were
 * submitted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad framework's tasks: on one worker thread, or on the main thread (now or after a delay).
 * The boolean of execute/runAsync says whether the task belongs on the main thread.
 */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The thread is a daemon, so a pending worker task never keeps the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-worker");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    public static void execute(Runnable task, boolean onMain) {
        if (onMain) {
            runOnMainThread(task);
        } else {
            WORKER.execute(task);
        }
    }

    public static void executeWithFlag(Runnable task, boolean onMain) {
        execute(task, onMain);
    }

    public static void runAsync(Runnable task, boolean onMain) {
        execute(task, onMain);
    }

    public static void runOnWorker(Runnable task) {
        WORKER.execute(task);
    }

    public static void submitTask(Runnable task) {
        WORKER.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs inline, so it can run ahead of tasks posted earlier;
        // post always queues instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runInUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postResult(Runnable task) {
        MAIN.post(task);
    }

    /**
     * The delay counts from this call, and the task always runs on the main thread, never on the
     * worker.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /**
     * Only removes tasks posted to the main Handler that have not run yet; worker tasks cannot be
     * cancelled here.
     */
    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
