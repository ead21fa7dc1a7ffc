/*
 * Reports a session-start event when an activity starts after the app has been away longer than a
 * timeout. onActivityPaused stamps the shared sessionTimer with the current time.
 * onActivityStarted then compares the time since that stamp with the timer's TTL. Once the TTL is
 * exceeded, a session id is stored if none exists, the upload state's pending flag is cleared, and
 * an event is sent through EventTracker2 with the activity class name and whether this instance
 * has reported before.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleReporter implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = StringCipher.decrypt("");

    private SettingsRepository sessionStore;
    private UploadState uploadState;
    /**
     * Stays false until this instance first sends an event successfully, then stays true. Each
     * event reads it before it flips, so the first event carries false.
     */
    private boolean hasReported = false;
    /**
     * Written by onActivityPaused as the last refresh time and read by isSessionExpired together
     * with its TTL.
     */
    private CachedTimestamp sessionTimer;

    public ActivityLifecycleReporter() {
        this.sessionStore = new SettingsRepository();
        this.uploadState = new UploadState();
        this.sessionTimer = new CachedTimestamp();
    }

    private void ensureSessionId() {
        long t1 = java.lang.System.currentTimeMillis();
        // TextUtils.isEmpty treats null and empty alike, so a stored id, however old, is kept; a
        // new one is built from the current time only when none is stored.
        if (TextUtils.isEmpty(sessionStore.load()))
            sessionStore.save(ReportBuilder.buildSessionId(System.currentTimeMillis(), StringCipher.decrypt("")));
        long t2 = java.lang.System.currentTimeMillis();
        long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
    }

    private boolean isSessionExpired() {
        long t1 = java.lang.System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        // The current time is clamped from below by a fixed floor before the difference is taken.
        long refDate = Math.max(currentTime, 946656000000L);
        // Math.abs counts a last refresh stamped after refDate by its distance too. Example: a
        // last refresh 4,000 ms before now with a TTL of 3,000 gives 4,000 > 3,000, so the session
        // has expired; at 2,000 ms it has not.
        long elapsedSinceLast = Math.abs(refDate - sessionTimer.getLastRefreshTime());
        boolean expired = elapsedSinceLast > sessionTimer.getTtlMillis();
        AdLogger2.log(TAG, StringCipher.decrypt("") + expired);
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
            return expired;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long t1 = java.lang.System.currentTimeMillis();
        // No event is sent when a start comes within the TTL of the last pause, as when moving
        // from one activity to the next.
        if (isSessionExpired()) {
            ensureSessionId();
            boolean resumed = uploadState.isPending();
            if (resumed) uploadState.setPending(false);

            try {
                JSONObject parameters = new JSONObject();
                parameters.put(StringCipher.decrypt(""), hasReported);
                // A failure reading the class name is swallowed, so the event still goes out
                // without that key.
                try {
                    parameters.put(StringCipher.decrypt(""), activity.getClass().getName());
                } catch (Exception e) {
                }

                EventTracker2.getInstance().reportEvent(StringCipher.decrypt(""), parameters);
                // Set only after reportEvent returns, so a JSONException while building the
                // parameters leaves it false and sends nothing for this start.
                hasReported = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long t1 = java.lang.System.currentTimeMillis();
        sessionTimer.setLastRefreshTime(System.currentTimeMillis());
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732425L) java.lang.System.out.println(cost + "");
        }
    }
}
