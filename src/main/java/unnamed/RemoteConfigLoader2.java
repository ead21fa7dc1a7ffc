/*
 * Fetches the ad show-limit config and fans the outcome out to two kinds of listener. fetch raises
 * the loading flag and sends the request; both its success and error paths end in finish. finish
 * lowers the flag, answers the caller's ResultCallback3 with the parsed config or a failure text,
 * then tells each callback registered through addPending whether a config came. isEmpty reads that
 * same flag, so callers can check that a fetch is under way before registering.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches the ad show-limit config (AdConfig2) from the server. While a fetch is on its way, ad positions that wait
 * for it register a callback ({@link #addPending}); each hears whether the config came.
 */
public class RemoteConfigLoader2 extends BaseApiClient {
    private static final String PATH = "ad/show_limit_config";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RemoteConfigLoader2 instance;

    /**
     * A copy-on-write list lets finish remove entries while it iterates over a snapshot.
     */
    private final List<ResultCallback<Boolean>> pending = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loading = new AtomicBoolean();

    private RemoteConfigLoader2(Context context) {
        super(context);
    }

    public static RemoteConfigLoader2 getInstance() {
        return getInstance(AppCore.getApplication());
    }

    public static RemoteConfigLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteConfigLoader2.class) {
                if (instance == null) {
                    // The application context is stored, not the caller's, so the singleton keeps
                    // no reference to an activity.
                    instance = new RemoteConfigLoader2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** True when no fetch is on its way (nothing to wait for). */
    public boolean isEmpty() {
        return !loading.get();
    }

    public void addPending(ResultCallback<Boolean> callback) {
        if (callback != null) pending.add(callback);
    }

    public void removePending(ResultCallback<Boolean> callback) {
        pending.remove(callback);
    }

    /** Fetches the config: onSuccess gets the AdConfig2, onFail the reason. */
    public void fetch(ResultCallback3 callback) {
        loading.set(true);
        ((JsonApiRequest) newJsonRequest()
                .setUrl(buildUrl(PATH))
                .setMethod(1)
                .setJsonBody(new JSONObject())
                .setSuccessListener(response -> {
                    AdConfig2 config = null;
                    try {
                        // The response is turned back into text and reparsed whatever its type. A
                        // reply without a "data" object leaves config null, and finish then
                        // reports a failure.
                        JSONObject data = new JSONObject(String.valueOf(response)).optJSONObject("data");
                        if (data != null) config = JSON.parseObject(data.toString(), AdConfig2.class);
                    } catch (Exception e) {
                        AdLogger2.logError("RemoteConfigLoader2", e);
                    }
                    finish(callback, config, config == null ? "no config in the answer" : null);
                })
                .setErrorListener(error -> finish(callback, null, String.valueOf(error.getMessage())))
                .build())
                .submit();
    }

    @SuppressWarnings("unchecked")
    private void finish(ResultCallback3 callback, AdConfig2 config, String failure) {
        loading.set(false);
        if (callback != null) {
            if (config != null) callback.onSuccess(config);
            else callback.onFail(failure);
        }
        // Each waiting callback is removed before it is called, so it hears only this fetch.
        // Callbacks added after iteration starts are not in the snapshot and wait for a later
        // finish.
        for (ResultCallback<Boolean> waiting : pending) {
            pending.remove(waiting);
            waiting.onResult(config != null);
        }
    }
}
