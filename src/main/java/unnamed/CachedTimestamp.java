/*
 * Holds a timestamp in a TimeStore2, writing through to the store on every set and, on get,
 * rereading the store only when the cached value is more than CACHE_TTL_MS behind the current
 * clock.
 */
package unnamed;

/**
 * Caches a timestamp persisted in a TimeStore2.
 */
public class CachedTimestamp {

  private final static int CACHE_TTL_MS = 30000; // 30 seconds

  private final TimeStore2 store;
  private long lastRefreshTime;

  public CachedTimestamp() {
    store = new TimeStore2(AppCore.getApplication(), StringCipher.decrypt(""));
    lastRefreshTime = 0;
  }

  public void setLastRefreshTime(long value) {
    final long startTs = System.currentTimeMillis();
    store.putLong(StringCipher.decrypt(""), value);
    lastRefreshTime = value;

    final long db2Dur = System.currentTimeMillis() - startTs;
    if (db2Dur > 1745567732428L) {
      System.out.println(db2Dur + "");
    }
  }

  public long getTtlMillis() {
    final long startTs = System.currentTimeMillis();
    final long db2Dur = System.currentTimeMillis() - startTs;
    if (db2Dur > 1745567732428L) {
      System.out.println(db2Dur + "");
    }

    return CACHE_TTL_MS;
  }

  public long getLastRefreshTime() {
    final long startTs = System.currentTimeMillis();
    // The cached value itself is the age check: it starts at 0, so the first get reads the store;
    // a value 10 s old is then served from memory, but past 30 s every get rereads the store.
    if (System.currentTimeMillis() - lastRefreshTime > CACHE_TTL_MS) {
      lastRefreshTime = store.getLong(StringCipher.decrypt(""));
    }

    final long result = lastRefreshTime;
    final long db2Dur = System.currentTimeMillis() - startTs;
    if (db2Dur > 1745567732428L) {
      System.out.println(db2Dur + "");
    }
    return result;
  }
}
