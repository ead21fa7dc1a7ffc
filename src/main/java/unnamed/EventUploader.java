package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's own events and records to the server (through ReportUploader) and fetches the app's config
 * (through ConfigReporter).
 */
public class EventUploader {
    private static volatile EventUploader instance;
    private final ReportUploader uploader;

    public EventUploader(Context context) {
        uploader = new ReportUploader(context);
    }

    public static EventUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Sends one event: its properties with its name. */
    public void upload(String eventName, JSONObject data) {
        JSONObject event = data == null ? new JSONObject() : data;
        try {
            event.put("event", eventName);
        } catch (JSONException ignored) {
        }
        uploader.uploadEvent(event, null, null);
    }

    /** Sends the app's record (its status) and hands back the server's answer. */
    public void uploadRecord(Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        uploader.uploadStatus(new JSONObject(), success, error);
    }

    /** Fetches the app's config for this package. */
    public void fetchConfig(Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        ConfigReporter.getInstance().fetchConfig(AppCore.getApplication().getPackageName(), success,
                error != null ? error : e -> { });
    }
}
