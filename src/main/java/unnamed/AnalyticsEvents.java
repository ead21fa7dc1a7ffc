/*
 * Builds JSON payloads for analytics events and passes each one to AdEventReporter.sendLogged
 * under an event key returned by StringCipher.decrypt. The three methods differ only in what they
 * put into the object: an event name, start time and payload, nothing at all, or the entries of
 * two maps under prefixed keys. Each method also measures the time spent around its own work.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvents {
    /**
     * startTime is stored exactly as given and is never compared with the current time. If put
     * throws JSONException, the error is printed and the partly filled object is still sent.
     */
    public static void reportEvent(String eventName, String payload,long startTime){
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(StringCipher.decrypt(""), eventName);

            jsonObject.put(StringCipher.decrypt(""), startTime);

            jsonObject.put(StringCipher.decrypt(""), payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send sits outside the try block, so it runs even when building the object failed
        // part way.
        AdEventReporter.sendLogged(StringCipher.decrypt(""), jsonObject);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732425L) {
            System.out.println(countTryCatch + "");
        }
    }

    public static void reportEmptyEvent(){
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject props = new JSONObject();
        AdEventReporter.sendLogged(StringCipher.decrypt(""), props);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732425L) {
            System.out.println(countTryCatch + "");
        }
    }

    public static void reportFlags(Map<String, Boolean> boolMap, Map<String, String> strMap) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject props = new JSONObject();
        try {
            // Values must not be null: a null Boolean throws NullPointerException at
            // booleanValue(), and the JSONException catch does not cover that.
            for (Map.Entry<String, Boolean> entry : boolMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                props.put(StringCipher.decrypt("") + key, value.booleanValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each map is copied in its own try block, so an exception in the boolean loop stops only
        // that loop and the string entries are still added. If a prefixed string key equals a
        // prefixed boolean key, the later put overwrites the earlier value.
        try {
            for (Map.Entry<String, String> entry : strMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                props.put(StringCipher.decrypt("") + key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.sendLogged(StringCipher.decrypt(""), props);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732425L) {
            System.out.println(countTryCatch + "");
        }
    }
}
