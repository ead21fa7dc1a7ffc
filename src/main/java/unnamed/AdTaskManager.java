/*
 * Keeps one shared list of seven ad load controllers and fans work out to each of them through
 * MainThread2.post. There are two paths, and both use the same list. startAll posts runTask, which
 * only installs a callback on each controller. loadAll posts runTaskWithLoader, which starts a
 * load with the given loader. Either way, each controller that reports a loaded ad id has that id
 * forwarded to SyncManager together with the controller's priority.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class AdTaskManager implements AdTaskSource {
    /**
     * Filled only by the constructor, in the order listed there; startAll and loadAll walk it in
     * that order, and no other code here changes it.
     */
    private final List<AdLoadController> tasks = new ArrayList<>();
    /**
     * Delegates to the holder class, whose static field is created once when that class is
     * initialised, so every call returns the same manager.
     */
    public static AdTaskManager getInstance() {
        long time = System.currentTimeMillis();
        AdTaskManager instance = InstanceHolder.getInstance();
        // Every method in this class times its own body the same way and prints the elapsed
        // milliseconds only when they exceed slowThreshold; the check never changes what is
        // returned.
        long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
        return instance;
    }

    public static class InstanceHolder {
        private static final AdTaskManager instance = new AdTaskManager();

        private InstanceHolder() {}

        public static AdTaskManager getInstance() {
            long time = System.currentTimeMillis();
            AdTaskManager instance1 = instance;
            long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
            return instance1;
        }
    }

    private AdTaskManager() {
        // 可以在这里添加默认的 Task 实现
        tasks.add(AdRevenueTracker2.getInstance());
        tasks.add(new AdRevenueTracker());
        tasks.add(new AdDispatcher());
        tasks.add(new RewardAdTask());
        tasks.add(new NativeAdTask());
        tasks.add(new FeedAdTask());
        tasks.add(new AdShowCounter());
    }

    @Override
    public void startAll() {
        long time = System.currentTimeMillis();
        for (AdLoadController task : tasks) {
            // Each controller gets its own posted job instead of running inline; the lambda
            // captures this iteration's task.
            MainThread2.post(() -> runTask(task));
        }
        long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
    }

    @Override
    public void loadAll(AdLoader loader) {
        long time = System.currentTimeMillis();
        // A null loader posts nothing at all.
        if (loader == null) {
            long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
            return;
        }

        for (AdLoadController adTask : tasks) {
            MainThread2.post(() -> runTaskWithLoader(adTask, loader));
        }
        long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
    }

    /**
     * Only registers the completion callback and does not call load, so anything reaches
     * SyncManager only if the controller itself invokes the callback.
     */
    private void runTask(AdLoadController task) {
        long time = System.currentTimeMillis();
        task.setCallback(new AdLoadController.LoadCallback() {
            @Override
            public void onLoaded(String adSystemId) {
                long time = System.currentTimeMillis();
                // The priority is read when the callback fires, not when it was registered.
                SyncManager.getInstance().sendEvent(task.getPriority(), adSystemId);
                long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
            }
        });
        long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
    }

    private void runTaskWithLoader(AdLoadController task, AdLoader loader) {
        long time = System.currentTimeMillis();
        // Hands the callback to load directly instead of through setCallback; it forwards the same
        // priority and id that runTask's callback does.
        task.load(loader, new AdLoadController.LoadCallback() {
            @Override
            public void onLoaded(String adSystemId) {
                long time = System.currentTimeMillis();
                SyncManager.getInstance().sendEvent(task.getPriority(), adSystemId);
                long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
            }
        });
        long slowThreshold = 1745567732322L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
    }
}
