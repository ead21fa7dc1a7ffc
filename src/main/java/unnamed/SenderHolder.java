package unnamed;

import org.json.JSONObject;

/** The one sender of EventTracker2's server events (over ReportUploader). */
public final class SenderHolder {
    private static volatile SenderHolder instance;
    private final ReportUploader uploader;

    private SenderHolder() {
        uploader = new ReportUploader(AppCore.getApplication());
    }

    public static SenderHolder getInstance() {
        if (instance == null) {
            synchronized (SenderHolder.class) {
                if (instance == null) {
                    instance = new SenderHolder();
                }
            }
        }
        return instance;
    }

    /** Sends a tracked event; the server's answer goes to the listeners. */
    public void sendTracked(JSONObject data, Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        uploader.uploadEvent(data, success, error);
    }

    /** Sends a status record; the server's answer goes to the listeners. */
    public void sendAsync(JSONObject data, Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        uploader.uploadStatus(data, success, error);
    }
}
