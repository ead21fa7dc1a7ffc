package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link Resolver} that keeps the results of the last {@code maxSize} data objects (least recently used go first);
 * a result is made by the adapter when it supports the data's class (null when it does not, or fails).
 */
public class BoundedResolver<T> implements Resolver<T> {
    private final Map<Object, T> results;

    public BoundedResolver(final int maxSize) {
        results = new LinkedHashMap<Object, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized T resolve(Object data, ValueAdapter<T> adapter) {
        if (data == null || adapter == null) {
            return null;
        }
        if (results.containsKey(data)) {
            return results.get(data);
        }
        T result = null;
        if (adapter.supports(data.getClass())) {
            try {
                result = adapter.adapt(data, data.getClass());
            } catch (Exception e) {
                AdLogger2.log(null, String.valueOf(e));
            }
        }
        results.put(data, result);
        return result;
    }
}
