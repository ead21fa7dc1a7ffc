package unnamed;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the activity lifecycle (ActivityLifecycleTracker) to the configured reporting address: one JSON post per
 * created, started or stopped activity, with the number of activities started at that moment.
 */
public class LifecycleReporter {
    private final String url;

    public LifecycleReporter(String url) {
        this.url = url;
    }

    public void reportCreated(Activity activity) {
        send(activity, "created", -1);
    }

    public void reportStarted(Activity activity, int startedCount) {
        send(activity, "started", startedCount);
    }

    public void reportStopped(Activity activity, int startedCount) {
        send(activity, "stopped", startedCount);
    }

    private void send(Activity activity, String state, int startedCount) {
        JSONObject body = new JSONObject();
        try {
            body.put("activity", activity.getClass().getName());
            body.put("state", state);
            if (startedCount >= 0) body.put("started", startedCount);
        } catch (JSONException e) {
            return;
        }
        ((JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(url).setJsonBody(body)
                .setErrorListener(e -> AdLogger2.logWarn("LifecycleReporter", String.valueOf(e))).build()).submit();
    }
}
