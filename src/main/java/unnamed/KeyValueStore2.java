package unnamed;

import com.tencent.mmkv.MMKV;

/** The same named MMKV stores as {@link KeyValueStore}, under the names some callers use. */
public class KeyValueStore2 extends KeyValueStore {
    public static MMKV of(String name) {
        return getStore(name);
    }
}
