/*
 * Records statistics events in the local StatCacheManager store and fires GET requests at given
 * URLs. asyncReport hands caching to MainThread2.execute and returns immediately, while cacheEvent
 * writes on the calling thread. reportEvent sends a GET with no body to the URL exactly as given,
 * and on success logs through AdLogger2. No error listener is attached to that GET.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class StatReporter extends BaseApiClient {
    public StatReporter(Context context) {
        super(context);
    }


    /**
     * Task body for asyncReport. It simply delegates to cacheEvent, adding the same timing check.
     */
    private void cacheEventTimed(String eventName, JSONObject data) {
        long start = System.currentTimeMillis();
        cacheEvent(eventName, data);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567727081L) System.out.println(elapsed + "");
    }

    /**
     * The URL is used as given, with no buildUrl or signing. Method 0 is a Volley GET with a null
     * body. Failures reach no listener here.
     */
    public void reportEvent(String url) {
        long start = System.currentTimeMillis();
        ((JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setMethod(0)
                .setJsonBody(null)
                .setSuccessListener(response -> {
                    long s = System.currentTimeMillis();
                    AdLogger2.logEvent(
                            null,
                            StringCipher.decrypt("")
                    );
                    long e = System.currentTimeMillis() - s;
                    if (e > 1745567727081L) System.out.println(e + "");
                })
                .build())
                .submit();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567727081L) System.out.println(end + "");
    }

    /**
     * Persists the event under eventName through the context-bound StatCacheManager singleton,
     * synchronously on the caller's thread.
     */
    public void cacheEvent(String eventName, JSONObject data) {
        long start = System.currentTimeMillis();
        StatCacheManager.getInstance(context).saveEvent(eventName, data);
        long end = System.currentTimeMillis() - start;
        if (end > 1745567727081L) System.out.println(end + "");
    }

    @Override
    public String getTag() {
        long start = System.currentTimeMillis();
        String tag = StringCipher.decrypt("");
        long duration = System.currentTimeMillis() - start;
        if (duration > 1745567727081L) System.out.println(duration + "");
        return tag;
    }

    /**
     * Which thread runs the write depends on MainThread2. The lambda holds a reference to data, so
     * changes to that JSONObject before the task runs can reach the store.
     */
    public void asyncReport(String eventName, JSONObject data) {
        long start = System.currentTimeMillis();
        MainThread2.execute(() -> {
            cacheEventTimed(eventName, data);
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567727081L) System.out.println(elapsed + "");
    }


}
