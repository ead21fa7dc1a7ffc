/*
 * Contract for a key-value cache that is initialised with a Context and then reads int or flag
 * values wrapped in a non-null PositionConfigHolder, writes ints and checks for keys.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface CacheManager {
    void init(Context context);
    @NonNull PositionConfigHolder getValue(String key, int defaultValue);
    @NonNull PositionConfigHolder getFlagValue(String key, boolean defaultValue);
    void putInt(String key, int value);
    boolean containsKey(String key);
}
