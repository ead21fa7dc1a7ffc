package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids the SDK keeps on the device (AppCore.getStorage): the user id the device-id service gave, the OAID, the
 * region and the user token the server handed out. Empty until set.
 */
public final class AppStorage {
    private static final String PREFS = "sdk_storage";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_REGION = "region";
    private static final String KEY_USER_TOKEN = "user_token";

    private final SharedPreferences prefs;

    AppStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    /** The user id as saved (the same value as {@link #getUserId()}). */
    public String getStoredUserId() {
        return getUserId();
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getOaid() {
        return prefs.getString(KEY_OAID, "");
    }

    public void setOaid(String oaid) {
        prefs.edit().putString(KEY_OAID, oaid).apply();
    }

    public String getRegion() {
        return prefs.getString(KEY_REGION, "");
    }

    public void setRegion(String region) {
        prefs.edit().putString(KEY_REGION, region).apply();
    }

    public String getUserToken() {
        return prefs.getString(KEY_USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        prefs.edit().putString(KEY_USER_TOKEN, token).apply();
    }
}
