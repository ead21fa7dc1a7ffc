/*
 * Gathers device and app details into JSON objects and hands them to EventTracker2, either stored
 * through saveData or sent through trackAsync. It also offers helpers to pick between two ints,
 * map the manufacturer to a ROM name, and copy or merge JSON objects key by key. The helpers hold
 * no state, and each call edits only the objects it is given.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils2 {

    /**
     * Returns a when v is 0 or 2, and b for any other v; for example, v=2 gives a and v=1 gives b.
     */
    public static int selectIfZeroOrTwo(int v, int a, int b) {
        if (v == 0 || v == 2) {
            return a;
        }
        return b;
    }

    /**
     * Mirror of selectIfZeroOrTwo: v=0 or v=2 gives b, and anything else gives a.
     */
    public static int selectUnlessZeroOrTwo(int v, int a, int b) {
        if (v == 0 || v == 2) {
            return b;
        }
        return a;
    }

    /**
     * Maps the device manufacturer to a ROM name; unknown manufacturers are returned as they are.
     */
    public static String getRomName() {
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer is replaced by a decrypted fallback, and a non-null one is trimmed
        // so surrounding spaces do not spoil the case-insensitive comparisons below.
        if (manufacturer == null) {
            manufacturer = StringCipher.decrypt("");
        } else {
            manufacturer = manufacturer.trim();
        }

        try {
            if (TextUtils.isEmpty(manufacturer)) {
                return manufacturer;
            } else if (StringCipher.decrypt("").equalsIgnoreCase(manufacturer)) {
                return StringCipher.decrypt("");
            } else if (StringCipher.decrypt("").equalsIgnoreCase(manufacturer)) {
                return StringCipher.decrypt("");
            } else if (StringCipher.decrypt("").equalsIgnoreCase(manufacturer)) {
                return StringCipher.decrypt("");
            }
        } catch (Exception e) {
            // Any failure while decrypting or comparing falls back to the trimmed manufacturer.
            return manufacturer;
        }
        return manufacturer;
    }

    public static void reportAppInfo() {
        JSONObject appOpenJson = new JSONObject();

        // Fields are added in order, and a JSONException skips the remaining puts; the partly
        // filled object is still saved because saveData runs after the catch.
        try {
            appOpenJson.put(StringCipher.decrypt(""), AppCore.getPendingMessage());

            appOpenJson.put(StringCipher.decrypt(""), AppCore.getPendingMessage());

            appOpenJson.put(StringCipher.decrypt(""), AppCore.getDeviceId());

            appOpenJson.put(StringCipher.decrypt(""), AppCore.getDeviceId());

            appOpenJson.put(StringCipher.decrypt(""), AppUtils.getAppVersionCode());

            appOpenJson.put(StringCipher.decrypt(""), Build.VERSION.SDK_INT);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventTracker2.getInstance().saveData(appOpenJson);
    }


    public static void reportBasicInfo() {
        // Unlike reportAppInfo, trackAsync sits inside the try, so a JSONException means nothing
        // is sent.
        try {

            JSONObject inJson = new JSONObject();

            inJson.put(StringCipher.decrypt(""), AppCore.getPendingMessage());

            inJson.put(StringCipher.decrypt(""), AppCore.getDeviceId());

            inJson.put(StringCipher.decrypt(""), PackageHelper.getAppName(AppCore.getApplication()));

            EventTracker2.getInstance().trackAsync(inJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void copyJson(JSONObject from, JSONObject to) {
        // A null source copies nothing, and existing keys in the target are overwritten; an
        // exception stops copying midway but keeps the keys already copied.
        if (from == null) {
            return;
        }

        try {
            Iterator<String> iterator = from.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                to.put(key, from.get(key));
            }
        } catch (Exception e) {
        }
    }

    /**
     * For each source key, the first toMerge key equal to it ignoring case is removed before the
     * source entry is put; for example, source {"Name":1} merged into {"name":0} leaves
     * {"Name":1}.
     */
    public static void mergeJsonIgnoreCase(JSONObject source, JSONObject toMerge) {
        try {
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                Iterator<String> iterator2 = toMerge.keys();
                while (iterator2.hasNext()) {
                    String key2 = iterator2.next();
                    // An empty source key skips the removal but is still put below.
                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(key2.toLowerCase())) {
                        toMerge.remove(key2);
                        // The loop breaks right after the remove so toMerge's keys are not
                        // iterated after the change, and only one case-insensitive duplicate is
                        // removed per source key.
                        break;
                    }
                }

                toMerge.put(key, source.get(key));
            }
        } catch (Exception e) {
        }
    }

    public static void sendJson(JSONObject json) {
        EventTracker2.getInstance().saveData(json);
    }

}
