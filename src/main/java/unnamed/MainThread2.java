package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread of the ad framework: post there, run there at once when already on it, or hand work off it.
 */
public final class MainThread2 {
    private static final MainThread2 INSTANCE = new MainThread2();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThread2() {
    }

    public static MainThread2 getInstance() {
        return INSTANCE;
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void execute(Runnable task) {
        runOnMain(task);
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnMain(task);
    }

    public static void runOffMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.runOnWorker(task);
        } else {
            task.run();
        }
    }
}
