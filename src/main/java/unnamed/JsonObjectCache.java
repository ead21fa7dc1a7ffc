/*
 * Returns a JSONObject for the given key by asking a BoundedResolver built with 10 to resolve it,
 * with JsonObjectParser supplying any value that must be created.
 */
package unnamed;

import org.json.JSONObject;

public class JsonObjectCache implements ValueCache {
    private final Resolver<JSONObject> cache = new BoundedResolver(10);
    private final ValueAdapter<JSONObject> objectCreator = new JsonObjectParser();

    @Override
    public Object getOrCreate(Object obj) {
        long startTime = System.currentTimeMillis();
        Object resolve = cache.resolve(obj, objectCreator);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732330L)
            System.out.println(elapsed + "ms)");
        return resolve;
    }
}
