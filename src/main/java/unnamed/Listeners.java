package unnamed;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

/**
 * The outcome of parsing one answer of the SDK's requests (its data and cache entry, or its error), and the two
 * callbacks that get it: SuccessListener with the data, ErrorListener with the error.
 */
public final class Listeners<T> {

    public interface SuccessListener<T> {
        void onSuccess(T response);

        /** The answer as the request hands it over, untyped. */
        @SuppressWarnings("unchecked")
        default void onResponse(Object response) {
            onSuccess((T) response);
        }
    }

    public interface ErrorListener {
        void onError(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Listeners(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Listeners<T> success(T result, Cache.Entry cacheEntry) {
        return new Listeners<>(result, cacheEntry, null);
    }

    public static <T> Listeners<T> error(VolleyError error) {
        return new Listeners<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
