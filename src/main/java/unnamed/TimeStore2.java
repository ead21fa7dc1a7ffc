/*
 * Wraps one private SharedPreferences file; writes go through apply, so reads see them at once and
 * they reach disk in the background. Several names (save, put, get, isExpired) are aliases of the
 * typed methods.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file with typed reads and writes. */
public class TimeStore2 {
    private final SharedPreferences prefs;

    public TimeStore2(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens its own editor, so two puts are two separate commits.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void save(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String get(String key) {
        return getString(key);
    }

    /**
     * An absent key reads as 0, the same as a stored 0; use contains to tell them apart.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /** Whether the one-time flag under this key has been used up (saved true). */
    public boolean isExpired(String key) {
        // An absent key reads false, so a flag that was never saved counts as unused.
        return getBoolean(key, false);
    }
}
