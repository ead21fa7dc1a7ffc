/*
 * Keeps string-valued properties in a thread-safe map, converting booleans and ints to text,
 * logging each put through AdLogger2, and nesting the whole map into a caller's JSON object when
 * it is non-empty.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyStore {
    private final Map<String, String> properties;

    public PropertyStore() {
        // ConcurrentHashMap allows concurrent puts but rejects null keys and values, so putString
        // with a null value throws NullPointerException.
        this.properties = new ConcurrentHashMap();
    }

    public void putBoolean(String key, boolean value) {
        this.properties.put(key, String.valueOf(value));
        AdLogger2.logInfo(StringCipher.cipher(""), StringCipher.cipher("") + key + StringCipher.cipher("") + value);
        this.logChange(key, value);
    }

    public void putInt(String key, int value) {
        this.properties.put(key, String.valueOf(value));
        AdLogger2.logInfo(StringCipher.cipher(""), StringCipher.cipher("") + key + StringCipher.cipher("") + value);
        this.logChange(key, value);
    }

    /**
     * Removal is not logged, unlike the put methods.
     */
    public void removeProperty(String key) {
        this.properties.remove(key);
    }

    public void addToJson(JSONObject json) {
        if (this.properties.size() > 0) {
            // Any JSONException is swallowed, so on failure json is left without the nested
            // properties entry.
            try {
                JSONObject propertiesJson = new JSONObject(this.properties);
                json.put(StringCipher.cipher(""), propertiesJson);
            } catch (JSONException e) {
            }
        }

    }

    public Map<String, String> getProperties() {
        // Returns the live backing map, so caller changes write straight into this store without
        // logging.
        return this.properties;
    }

    public boolean hasProperties() {
        return this.properties.size() > 0;
    }

    public void putString(String key, String value) {
        this.properties.put(key, value);
        AdLogger2.logInfo(StringCipher.cipher(""), StringCipher.cipher("") + key + StringCipher.cipher("") + value);
        this.logChange(key, value);
    }

    private void logChange(String key, Object value) {
        if (AdLogger2.isDebugEnabled()) {
            String message = StringCipher.cipher("");
            AdLogger2.logDebug(StringCipher.cipher(""), message);
        }

        // A second debug entry is written whenever AdPreloader reports loading, regardless of the
        // debug flag check above.
        if (AdPreloader.getInstance().isLoading()) {
            String message = StringCipher.cipher("");
            AdLogger2.logDebug(StringCipher.cipher(""), message);
        }

    }
}
