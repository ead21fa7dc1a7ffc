package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids kept per ad key (DeviceInfo3's fallbacks for a device id): the one saved before, the one the host app
 * stored (AdServiceImpl.getStoredId), or one made here once and kept.
 */
public final class AgentResolver {
    private static final String PREFS = "ad_agent_ids";

    private AgentResolver() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String keyOf(String keyAd) {
        return keyAd == null ? "" : keyAd;
    }

    /** The id saved for this key, or "" when none was. */
    public static String readAgent(Context context, String keyAd) {
        if (context == null) return "";
        return prefs(context).getString(keyOf(keyAd), "");
    }

    /** The id the host app stored, saved for this key; "" when the host has none. */
    public static String fetchAgent(Context context, String keyAd) {
        AdServiceImpl service = ServiceLocator.get(AdServiceImpl.class);
        String id = service == null ? null : service.getStoredId();
        if (TextUtils.isEmpty(id)) return "";
        if (context != null) prefs(context).edit().putString(keyOf(keyAd), id).apply();
        return id;
    }

    /** The saved id for this key, else a new random one, saved so that it stays the same. */
    public static String resolveAgent(Context context, String keyAd) {
        if (context == null) return "";
        String id = readAgent(context, keyAd);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString(keyOf(keyAd), id).apply();
        }
        return id;
    }
}
