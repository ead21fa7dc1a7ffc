/*
 * open, getMmkv, getMMKV and the named getStore all return MMKV.mmkvWithID for the name. getStore
 * without a name returns the default store.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/** Named MMKV key-value stores. */
public class KeyValueStore {
    public static MMKV getStore() {
        return MMKV.defaultMMKV();
    }

    public static MMKV getStore(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static MMKV open(String name) {
        return getStore(name);
    }

    public static MMKV getMmkv(String name) {
        return getStore(name);
    }

    public static MMKV getMMKV(String name) {
        return getStore(name);
    }
}
