/*
 * Gives each MMKV made through mmkvWithID a numeric handle, the 1-based position of its map in
 * STORES. That handle is passed to MMKV's real constructor, so the object carries it as its
 * nativeHandle. The encode and decode shadows receive the handle as their first argument and find
 * the map by it, while allKeys and clearAll, which receive none, read it back from the real object
 * by reflection. The resetter empties both static tables between tests, so no store carries over
 * from one test to the next.
 */
package com.dalritro.pipi.wallpaper.shadows;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MMKV under Robolectric. MMKV keeps its values in a native library built for Android devices only, which a JVM on
 * the build machine cannot load; this shadow keeps each named store in memory instead, behind MMKV's own Java API
 * (defaultMMKV, mmkvWithID, encode/decode*, the SharedPreferences methods), so the app's KeyValueStore works in tests
 * and in the start command. Registered for every test in robolectric.properties.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Maps a store id to its handle; asking again for the same id returns the same handle and
     * therefore the same map.
     */
    private static final Map<String, Long> HANDLES = new HashMap<>();
    /**
     * Index handle minus one holds that handle's map; maps are only ever appended, so a handle
     * stays valid until reset.
     */
    private static final List<Map<String, Object>> STORES = new ArrayList<>();

    @RealObject
    private MMKV realObject;

    @Resetter
    public static void reset() {
        HANDLES.clear();
        STORES.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        // The real initialize is replaced, so this only records the directory in MMKV's rootDir
        // field and returns it.
        String dir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", dir);
        return dir;
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("DefaultMMKV");
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        Long handle = HANDLES.get(id);
        if (handle == null) {
            STORES.add(new HashMap<>());
            // The handle is the new list size, so the first store gets 1 and the second gets 2;
            // store subtracts 1 to index the list.
            handle = (long) STORES.size();
            HANDLES.put(id, handle);
        }
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, handle));
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        // The mode is ignored, since every store lives in memory.
        return mmkvWithID(id);
    }

    private static Map<String, Object> store(long handle) {
        return STORES.get((int) handle - 1);
    }

    private long handle() {
        return ReflectionHelpers.getField(realObject, "nativeHandle");
    }

    /**
     * A null value removes the key, so a later decode returns its default; every write reports
     * success.
     */
    private static boolean put(long handle, String key, Object value) {
        if (value == null) store(handle).remove(key);
        else store(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Object value = store(handle).get(key);
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    @Implementation protected boolean encodeString(long h, String key, String value) { return put(h, key, value); }
    @Implementation protected String decodeString(long h, String key, String def) { return get(h, key, String.class, def); }
    @Implementation protected boolean encodeBool(long h, String key, boolean value) { return put(h, key, value); }
    @Implementation protected boolean decodeBool(long h, String key, boolean def) { return get(h, key, Boolean.class, def); }
    @Implementation protected boolean encodeInt(long h, String key, int value) { return put(h, key, value); }
    @Implementation protected int decodeInt(long h, String key, int def) { return get(h, key, Integer.class, def); }
    @Implementation protected boolean encodeLong(long h, String key, long value) { return put(h, key, value); }
    @Implementation protected long decodeLong(long h, String key, long def) { return get(h, key, Long.class, def); }
    @Implementation protected boolean encodeFloat(long h, String key, float value) { return put(h, key, value); }
    @Implementation protected float decodeFloat(long h, String key, float def) { return get(h, key, Float.class, def); }
    @Implementation protected boolean encodeDouble(long h, String key, double value) { return put(h, key, value); }
    @Implementation protected double decodeDouble(long h, String key, double def) { return get(h, key, Double.class, def); }
    @Implementation protected boolean containsKey(long h, String key) { return store(h).containsKey(key); }
    @Implementation protected void removeValueForKey(long h, String key) { store(h).remove(key); }
    @Implementation protected String[] allKeys() { return store(handle()).keySet().toArray(new String[0]); }
    @Implementation protected void clearAll() { store(handle()).clear(); }
    /**
     * Counts the entries of every type in that store.
     */
    @Implementation protected long count(long h) { return store(h).size(); }
}
