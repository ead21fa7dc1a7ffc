package unnamed;

import android.content.Context;

/** The extra text the server sends with a consent result (ConsentResult.extra), kept until the next one. */
public final class ExtraStore {
    private static final String PREFS = "sync_extra";
    private static final String KEY = "extra";

    private ExtraStore() {
    }

    public static void update(String extra) {
        AppCore.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, extra).apply();
    }

    public static String get() {
        return AppCore.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
