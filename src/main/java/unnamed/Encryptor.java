/*
 * Decrypts per-key config values with ConvertR.decryptByPrivate under one static key, then reads
 * them either into a logged JSON object or into a map of field lists. saveConfig turns each
 * non-empty value into a decrypted JSON object and only logs the result. parseMap decrypts each
 * value and passes the plaintext to parseFields, which pulls four named string fields in a fixed
 * order. KEY is computed once when the class loads, so every decrypt call shares it.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Encryptor {
    /**
     * Computed during class initialisation; decrypt below always uses this value.
     */
    private static final String KEY = StringCipher.decrypt("");

    /**
     * Has no empty check of its own, so both callers test for an empty value before calling it.
     */
    public static String decrypt(String jsonOld) {
        long startTime = System.currentTimeMillis();
        String result = ConvertR.decryptByPrivate(jsonOld, KEY);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732207L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Decrypts every value of the given config and logs the resulting JSON.
     *
     * @param configJsonNew config whose values are encrypted JSON objects
     */
    public static void saveConfig(String configJsonNew) {
        long startTime = System.currentTimeMillis();
        // When config is disabled the method returns before parsing, and nothing is logged.
        if (!AppCore.isConfigEnabled()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732207L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (TextUtils.isEmpty(configJsonNew)) {
            AdLogger2.logWarn(null, StringCipher.decrypt(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732207L) {
                System.out.println(duration + "");
            }
            return;
        }

        JSONObject targetJson = null;
        try {
            targetJson = new JSONObject(configJsonNew);
            Iterator<String> iterator = targetJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = targetJson.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    //解密
                    String inner = decrypt(value);
                    // Replaces the string under the same key with the decrypted object, so the set
                    // of keys stays the same while it is iterated.
                    targetJson.put(key, new JSONObject(inner));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException drops every value already decrypted, including one thrown when a
            // decrypted value is not valid JSON. For example, with two keys where the second
            // decrypts to non-JSON text, the log shows "{}" rather than the first object.
            targetJson = new JSONObject();
        }
        String json = targetJson.toString();

        AdLogger2.logDebug(null, StringCipher.decrypt("") + json);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732207L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the four strings in a fixed order (adEnable, clickEnable, expireTime, refreshTime),
     * with "" for each missing key because of the optString default. If the plaintext is not a
     * JSON object, the list stays empty.
     */
    private static List<String> parseFields(String configJsonNew) {
        long startTime = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(configJsonNew);
            String adEnable = jsonObject.optString(StringCipher.decrypt(""), "");
            String clickEnable = jsonObject.optString(StringCipher.decrypt(""), "");
            String expireTime = jsonObject.optString(StringCipher.decrypt(""), "");
            String refreshTime = jsonObject.optString(StringCipher.decrypt(""), "");
            list.add(adEnable);
            list.add(clickEnable);
            list.add(expireTime);
            list.add(refreshTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732207L) {
            System.out.println(duration + "");
        }
        return list;
    }

    /**
     * Every key of the outer object gets an entry, even when its value is empty or decrypts to
     * nothing. For example, {"a":"", "b":<cipher>} maps a to [] and b to its four fields. If the
     * outer string does not parse, the map is returned empty.
     */
    public static Map<String, List<String>> parseMap(String allJson) {
        long startTime = System.currentTimeMillis();
        Map<String, List<String>> result = new HashMap<>();

        if (TextUtils.isEmpty(allJson)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732207L) {
                System.out.println(duration + "");
            }
            return result;
        }

        try {
            JSONObject jsonObject = new JSONObject(allJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String json = jsonObject.optString(key);
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(json)) {
                    //解密
                    String inner = decrypt(json);
                    if (!TextUtils.isEmpty(inner)) {
                        // parseFields catches its own JSONException, so a bad decrypted value
                        // gives that key an empty list and the loop still reaches the remaining
                        // keys.
                        List<String> fields = parseFields(inner);
                        list.addAll(fields);
                    }
                }
                // JSONObject keys are unique, so each put adds a new entry and overwrites none.
                result.put(key, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567732207L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
