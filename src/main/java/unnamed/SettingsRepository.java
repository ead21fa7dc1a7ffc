/*
 * Persists one settings string in a TimeStore2 opened with the application and a fixed store name,
 * always under one fixed key. save overwrites the stored value and load returns whatever was last
 * written; both time themselves and print only above a threshold.
 */
package unnamed;

public class SettingsRepository {
    private final TimeStore2 store;

    public SettingsRepository() {
        store = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
    }

    /**
     * 保存数据
     **/
    public void save(String settings) {
        long startTime = System.currentTimeMillis();
        // Each save uses the same key, so only the latest settings string is kept.
        store.put(StringCipher.decrypt(""), settings);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567732428L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 加载数据
     */
    public String load() {
        long startTime = System.currentTimeMillis();
        String returnSettings = store.get(StringCipher.decrypt(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1745567732428L) {
            System.out.println(costTime + "");
        }
        return returnSettings;
    }
}
