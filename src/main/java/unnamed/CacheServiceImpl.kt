/*
 * Keeps entries in an access-ordered map that drops the least recently used entry once the size
 * exceeds maxEntries. Every method locks the instance.
 */
package unnamed

/** CacheService in memory, keeping the most recently used entries (at most maxEntries). */
class CacheServiceImpl(private val maxEntries: Int = 64) : CacheService {
    /**
     * Example with maxEntries 2: put a, put b, get a, put c evicts b.
     */
    private val entries = object : LinkedHashMap<String, String>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean = size > maxEntries
    }

    @Synchronized
    override fun get(key: String): String? = entries[key]

    @Synchronized
    override fun put(key: String, value: String) {
        entries[key] = value
    }

    @Synchronized
    override fun remove(key: String) {
        entries.remove(key)
    }

    @Synchronized
    override fun clear() {
        entries.clear()
    }
}
