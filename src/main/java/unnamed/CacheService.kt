package unnamed

/** A small cache of texts by key (answers, configs) for the network layer. */
interface CacheService {
    fun get(key: String): String?

    fun put(key: String, value: String)

    fun remove(key: String)

    fun clear()
}
