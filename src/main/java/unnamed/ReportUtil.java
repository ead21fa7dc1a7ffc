/*
 * Collects ad event data into one flat JSON object and posts it to AdEventReporter under a single
 * decoded event key. Values come from the platform config, app-wide context, the timing and name
 * arguments, and, when not null, from two source JSON objects and up to three objects nested
 * inside reportObj. Missing source fields fall back to defaults instead of being left out, so the
 * posted object keeps the same keys whenever its source object is present. Building stops at the
 * first exception, yet whatever was added by then is still posted.
 */
package unnamed;

import org.json.JSONObject;

public class ReportUtil {


    /**
     * 上报广告行为
     */
    public static void reportAdStats(JSONObject jsonObject, JSONObject reportObj, int adTypeInt, String adTypeStr, long showStartTime, long showStartTime2, long eventTime, String eventName) {
        long startTime = System.currentTimeMillis();
        // The event key is decoded once and used both for the debug log and for posting.
        String eventKey = StringDecoder.decrypt("");
        JSONObject params = new JSONObject();
        try {
            // When no platform config is found, the platform name key is left out rather than set
            // to a default.
            AdConfigItem platformConfig = AdSourceManager.getConfig(StringDecoder.decrypt(""));
            if (platformConfig != null) {
                params.put(StringDecoder.decrypt(""), platformConfig.name);
            }
            // These app-wide values and the explicit arguments are added before either source
            // object is read, so a failure while copying source fields does not lose them.
            params.put(StringDecoder.decrypt(""), AppContext.getBuildNumber());
            params.put(StringDecoder.decrypt(""), AppContext.getAppConfig().getDefaultText());
            params.put(StringDecoder.decrypt(""), AppContext.getPendingMessage());
            params.put(StringDecoder.decrypt(""), adTypeInt);
            params.put(StringDecoder.decrypt(""), eventTime);
            params.put(StringDecoder.decrypt(""), showStartTime2);
            params.put(StringDecoder.decrypt(""), showStartTime);
            params.put(StringDecoder.decrypt(""), eventName);
            // A null jsonObject skips this whole block; otherwise a missing string field becomes
            // an empty string.
            if (jsonObject != null) {
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                // A default of -1 keeps a missing number apart from a real zero; the last field in
                // this block uses -1.0 in the same way.
                params.put(StringDecoder.decrypt(""), jsonObject.optInt(StringDecoder.decrypt(""), -1));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), jsonObject.optDouble(StringDecoder.decrypt(""), -1.0d));
            }
            if (reportObj != null) {
                // The reportObj fields use mixed defaults: -1 or -1.0 for some numbers, 0 or 0.0
                // for others, and an empty string for text, so a zero can mean either missing or a
                // real zero depending on the key.
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), -1));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                // This number is sent as text: a value of 3 becomes the string "3", and a missing
                // one becomes "0".
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0) + "");
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optDouble(StringDecoder.decrypt(""), 0.0d));
                params.put(StringDecoder.decrypt(""), reportObj.optDouble(StringDecoder.decrypt(""), -1.0d));
                params.put(StringDecoder.decrypt(""), reportObj.optDouble(StringDecoder.decrypt(""), -1.0d));
                params.put(StringDecoder.decrypt(""), reportObj.optLong(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optLong(StringDecoder.decrypt(""), 0));
                // These two counts are turned into booleans: 2 gives true, while 0, a negative
                // value or a missing key gives false.
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0) > 0);
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0) > 0);
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optInt(StringDecoder.decrypt(""), 0));
                params.put(StringDecoder.decrypt(""), reportObj.optString(StringDecoder.decrypt(""), ""));
                // Each of the three nested objects is optional; when one is absent, its keys are
                // omitted entirely instead of defaulted.
                JSONObject nestedObject = reportObj.optJSONObject(StringDecoder.decrypt(""));
                if (nestedObject != null) {
                    params.put(StringDecoder.decrypt(""), nestedObject.optString(StringDecoder.decrypt(""), ""));
                    params.put(StringDecoder.decrypt(""), nestedObject.optString(StringDecoder.decrypt(""), ""));
                    // Instead of copying the nested value, this compares it with a decoded
                    // constant and stores one of two decoded constants depending on whether they
                    // match.
                    params.put(StringDecoder.decrypt(""), StringDecoder.decrypt(StringDecoder.decrypt("").equals(nestedObject.optString(StringDecoder.decrypt(""), "")) ? "" : ""));
                    params.put(StringDecoder.decrypt(""), nestedObject.optString(StringDecoder.decrypt(""), ""));
                    params.put(StringDecoder.decrypt(""), nestedObject.optInt(StringDecoder.decrypt(""), 0));
                }
                JSONObject nestedObject2 = reportObj.optJSONObject(StringDecoder.decrypt(""));
                if (nestedObject2 != null) {
                    params.put(StringDecoder.decrypt(""), nestedObject2.optString(StringDecoder.decrypt(""), ""));
                    params.put(StringDecoder.decrypt(""), nestedObject2.optString(StringDecoder.decrypt(""), ""));
                }
                JSONObject nestedObject3 = reportObj.optJSONObject(StringDecoder.decrypt(""));
                if (nestedObject3 != null) {
                    params.put(StringDecoder.decrypt(""), nestedObject3.optString(StringDecoder.decrypt(""), ""));
                    params.put(StringDecoder.decrypt(""), nestedObject3.optString(StringDecoder.decrypt(""), ""));
                }
            }
        } catch (Exception ignored) {
        }
        // A JSONException from put, for example on a non-finite double, or any other exception
        // ends the copying early and is ignored, so the partially filled params still reach the
        // debug log and the reporter.
        if (AppContext.isConfigEnabled()) {
            // The log line is written only while AppContext.isConfigEnabled() holds; it carries
            // the key and the whole params as JSON text.
            AdLogger2.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + eventKey + " " + params.toString());
        }
        // Posting happens whether or not building failed and whether or not the log line was
        // written.
        AdEventReporter.getInstance().postEvent(eventKey, params);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732210L) {
            System.out.println(elapsed + "");
        }
    }

}
