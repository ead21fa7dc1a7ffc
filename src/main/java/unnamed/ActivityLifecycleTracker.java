/*
 * Keeps a weak reference to the activity most recently created, started or resumed, readable
 * statically through getCurrentActivity. It also counts started activities to notice the app
 * moving between foreground and background. When the count rises to one it checks for a new day,
 * posts a LifecycleEvent with code 1 and notifies the user service; when it falls to zero it posts
 * code 2. An optional reporter receives created, started and stopped notifications along with the
 * current count.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks the currently active Activity via Application.ActivityLifecycleCallbacks.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it is shared by every tracker instance and readable without one; weak, so a
     * finished activity is not kept alive by it.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Activities between onStart and onStop: A starts (1), B starts (2), A stops (1), so no
     * background event fires until B also stops (0).
     */
    private int startedCount;

    /**
     * Null when the config is null or its reporter URL is empty; every use checks for null first.
     */
    private final LifecycleReporter reporter;

    private boolean firstCreate = true;

    public ActivityLifecycleTracker(AdConfig4 coreConfig) {
        // A null config is treated like a missing URL, so no reporter is built.
        String url = coreConfig != null ? coreConfig.getReporterUrl() : null;
        this.reporter = TextUtils.isEmpty(url) ? null : new LifecycleReporter(url);
    }

    public static Activity getCurrentActivity() {
        long startTime = System.currentTimeMillis();
        // Null if nothing has been tracked yet, or if the referent was cleared or collected.
        Activity result = currentActivity == null ? null : currentActivity.get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
        return result;
    }

    private void trackActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Clear old reference if it's a different activity instance
        if (currentActivity != null && currentActivity.get() != activity) {
            // Clearing makes get() return null, which forces the next block to install a reference
            // to the new activity.
            currentActivity.clear();
        }

        // Set new reference if none is held any more
        if (currentActivity == null || currentActivity.get() == null) {
            // Reached when the old reference was just cleared, never set, or collected; passing
            // the already tracked activity changes nothing.
            currentActivity = new WeakReference<>(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.getLocalClassName());
        trackActivity(activity);
        if (reporter != null) {
            reporter.reportCreated(activity);
        }
        if (firstCreate) {
            firstCreate = false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Clear reference when the activity is destroyed
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.getLocalClassName());
        trackActivity(activity);
        // Runs on every resume, including a return from another activity.
        StandardCheckManager.checkAndShow(activity);

        // Incremented once per resume, with no matching decrement in this class.
        AdSessionState.getInstance().incrementPendingCount();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.getLocalClassName());
        trackActivity(activity);
        startedCount++;
        // Only the 0 to 1 transition counts as entering the foreground; later starts while visible
        // skip this block.
        if (startedCount == 1) {
            // App entering foreground
            SyncManager.getInstance().checkNewDay();
            EventBus.getDefault().post(new LifecycleEvent(1));
            ServiceLocator.get(UserService.class).onAppForeground();
        }
        if (reporter != null) {
            // Receives the count after the increment, so the first visible activity reports 1.
            reporter.reportStarted(activity, startedCount);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Decremented before the check, so stopping the last started activity brings the count to
        // 0.
        startedCount--;
        if (startedCount == 0) {
            // App going to background
            EventBus.getDefault().post(new LifecycleEvent(2));
        }
        if (reporter != null) {
            // Receives the count after the decrement, so it is 0 when the app goes to the
            // background.
            reporter.reportStopped(activity, startedCount);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732300L) { System.out.println(elapsed + ""); }
    }
}
