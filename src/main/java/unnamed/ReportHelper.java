package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the event that the ad server's config asks for once the config has arrived. */
public final class ReportHelper {

    private ReportHelper() {
    }

    /** Uploads one event under {@code tag} carrying the config's event, action and status; no tag, nothing sent. */
    public static void reportBatch(String tag, String event, String action, String status) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("event", event);
            data.put("action", action);
            data.put("status", status);
        } catch (JSONException e) {
            return;
        }
        EventUploader.getInstance(AppCore.getApplication()).upload(tag, data);
    }
}
