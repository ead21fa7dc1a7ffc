package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The tracker's saved common properties: one JSON object kept in the app's preferences. */
public class JsonStore {
    private static final String KEY = "properties";
    private final TimeStore2 store;

    public JsonStore() {
        store = new TimeStore2(AppCore.getApplication(), "event_properties");
    }

    /** The saved object, or an empty one when nothing (or nothing readable) was saved. */
    public JSONObject load() {
        String text = store.get(KEY);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public void save(JSONObject data) {
        store.put(KEY, data == null ? "{}" : data.toString());
    }
}
