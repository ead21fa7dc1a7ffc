package unnamed;

/** A cache that answers the value kept for a key, making it on the first ask. */
public interface ValueCache {
    Object getOrCreate(Object obj);
}
