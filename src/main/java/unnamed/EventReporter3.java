/*
 * Singleton that requests a token, keeps values in a key-value store and reports each outcome
 * through a ResultCallback. requestToken calls Requester.requestWithToken. On success,
 * saveAndNotify syncs with the inner-buy service when one exists, stores the value under tokenKey,
 * reports success to the callback and tracks a success event. On failure, handleError passes the
 * server error to the callback and tracks a failure. fetchAndReport stores the current
 * elapsedRealtime under lastRequestTimeKey on success, and computeRemainingSeconds later reads
 * that value to work out a cooldown. Every method times itself and prints the duration only when
 * it passes a fixed limit.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter3 {

    /**
     * Store key for the saved token, read by getToken and written by saveAndNotify.
     */
    private static final String tokenKey =
            StringCipher.decrypt("");
    /**
     * Store key for the SystemClock.elapsedRealtime value of the last successful fetchAndReport.
     */
    private static final String lastRequestTimeKey =
            StringCipher.decrypt("");

    /**
     * Holder idiom: INSTANCE is built the first time this class is initialised, and JVM class
     * initialisation makes that creation happen once even when several threads race.
     */
    public static final class InstanceHolder {
        private static final EventReporter3 INSTANCE =
                new EventReporter3();

        private InstanceHolder() {
        }

        public static EventReporter3 getInstance() {
            long t = System.currentTimeMillis();
            EventReporter3 result = INSTANCE;
            long cost = System.currentTimeMillis() - t;
            if (cost > (1745567732200L + 230L)) {
                System.out.println(cost + "");
            }
            return result;
        }
    }

    private EventReporter3() {
    }

    /**
     * The callback receives decoded default code and message strings, which are replaced by the
     * server's error code and message when the error is a YGServerError. An empty JSONObject is
     * passed as the data. A null callback is skipped.
     */
    private void notifyFailure(VolleyError error1,
            ResultCallbacks.ResultCallback callback) {
        long t = System.currentTimeMillis();
        String errorCode = StringCipher.decrypt("");
        String errorMsg = StringCipher.decrypt("");
        if (error1 instanceof YGServerError) {
            YGServerError ygError = (YGServerError) error1;
            errorCode = String.valueOf(
                    ygError.getErrorCode());
            errorMsg = ygError.getMessage();
        }
        if (callback != null) {
            callback.onResult(false, errorCode, errorMsg,
                    new JSONObject());
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    /**
     * The failure path for requestToken: it notifies the callback and also tracks a failure event,
     * unlike notifyFailureOnly.
     */
    private void handleError(ResultCallbacks.ResultCallback callback,
            VolleyError error) {
        long t = System.currentTimeMillis();
        notifyFailure(error, callback);
        trackResult(false);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    /**
     * Builds a two-entry JSON event in which the second value depends on success, then sends it
     * through AdServiceImpl when ServiceLocator has one. A JSONException is caught and printed so
     * that tracking never throws to the caller. The debug log below still runs afterwards and may
     * show a partly filled object.
     */
    private void trackResult(boolean success) {
        long t = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""));
            json.put(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(
                            success ? "" : ""));
            AdServiceImpl reportService =
                    ServiceLocator.getService(
                            AdServiceImpl.class);
            if (reportService != null) {
                reportService.track(
                        StringCipher.decrypt(""),
                        json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppCore.isConfigEnabled()) {
            AdLogger2.log(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                            + json.toString());
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    /**
     * The failure path for fetchAndReport: it only notifies the callback, so no failure event is
     * tracked.
     */
    private void notifyFailureOnly(
            ResultCallbacks.ResultCallback callback, VolleyError error) {
        long t = System.currentTimeMillis();
        notifyFailure(error, callback);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    public static EventReporter3 getInstance() {
        long t = System.currentTimeMillis();
        EventReporter3 result = InstanceHolder.getInstance();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
        return result;
    }

    // Seconds left until the interval since the last stored request time has passed
    private long computeRemainingSeconds(
            long intervalSeconds) {
        long t = System.currentTimeMillis();
        // A zero or negative interval falls back to 60 seconds.
        long safeInterval = (intervalSeconds <= 0L)
                ? 60L
                : intervalSeconds;
        KeyValueStore2 store =
                KeyValueStore2.of(StringCipher.decrypt(""));
        // Zero means no fetch has been recorded, so there is no cooldown.
        long lastTime = store.decodeLong(lastRequestTimeKey, 0L);
        if (lastTime == 0L) {
            long cost = System.currentTimeMillis() - t;
            if (cost > (1745567732200L + 230L)) {
                System.out.println(cost + "");
            }
            return 0L;
        }
        // elapsedRealtime counts from boot, so a value stored before a reboot can exceed the
        // current one. That gives a non-positive elapsed time, which returns 0.
        long elapsed = SystemClock.elapsedRealtime() - lastTime;
        if (elapsed <= 0L) {
            long cost = System.currentTimeMillis() - t;
            if (cost > (1745567732200L + 230L)) {
                System.out.println(cost + "");
            }
            return 0L;
        }
        // Example: interval 60 and elapsed 45500 ms give (60000 - 45500) / 1000 = 14.5, which
        // rounds up to 15. An elapsed time of 70000 ms gives -10, which is clamped to 0.
        long rem = (long) Math.ceil(
                (safeInterval * 1000.0 - elapsed) / 1000.0);
        long result = (rem < 0L) ? 0L : rem;
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * The sync callbacks only time themselves, so the store write, the success callback and
     * trackResult run at once without waiting for the sync result. The callback is notified before
     * the success event is tracked.
     */
    private void saveAndNotify(String token,
            ResultCallbacks.ResultCallback callback, JSONObject data) {
        long t = System.currentTimeMillis();
        FunctionInnerBuy innerBuy =
                AppCore.getInnerBuyService();
        if (innerBuy != null) {
            innerBuy.syncToken(token, new Callback2() {
                @Override
                public void onSuccess(Object value) {
                    long t2 = System.currentTimeMillis();
                    handleSuccess((String) value);
                    long cost2 = System.currentTimeMillis() - t2;
                    if (cost2 > (1745567732200L + 230L)) {
                        System.out.println(cost2 + "");
                    }
                }

                public void handleSuccess(String str) {
                    long t2 = System.currentTimeMillis();
                    long cost2 = System.currentTimeMillis() - t2;
                    if (cost2 > (1745567732200L + 230L)) {
                        System.out.println(cost2 + "");
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onError(AdError2 error) {
                    long t2 = System.currentTimeMillis();
                    long cost2 = System.currentTimeMillis() - t2;
                    if (cost2 > (1745567732200L + 230L)) {
                        System.out.println(cost2 + "");
                    }
                }
            });
        }
        // The stored value is the token argument, so a later hasToken returns true whenever that
        // argument is non-empty.
        KeyValueStore2.of(StringCipher.decrypt(""))
                .encode(tokenKey, token);
        if (callback != null) {
            callback.onResult(true,
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""), data);
        }
        trackResult(true);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    public void fetchAndReport(String requestId,
            ResultCallbacks.ResultCallback callback) {
        long t = System.currentTimeMillis();
        Requester requester =
                new Requester(AppCore.getApplication());
        // The time is stored before the callback runs, so a getRemainingSeconds call made inside
        // the callback already sees the new fetch.
        requester.request(requestId, data -> {
            long t2 = System.currentTimeMillis();
            KeyValueStore2 store =
                    KeyValueStore2.of(StringCipher.decrypt(""));
            store.encode(lastRequestTimeKey,
                    SystemClock.elapsedRealtime());
            if (callback != null) {
                callback.onResult(true,
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""), data);
            }
            long cost2 = System.currentTimeMillis() - t2;
            if (cost2 > (1745567732200L + 230L)) {
                System.out.println(cost2 + "");
            }
        }, error -> notifyFailureOnly(callback, error));
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }

    /**
     * Uses a fixed 60 s interval. Because elapsed must be positive to reach the calculation, the
     * result ranges from 0 to 60.
     */
    public long getRemainingSeconds() {
        long t = System.currentTimeMillis();
        long result = computeRemainingSeconds(60L);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns an empty string when nothing has been stored.
     */
    public String getToken() {
        long t = System.currentTimeMillis();
        String result =
                KeyValueStore2.of(StringCipher.decrypt(""))
                        .decodeString(tokenKey, "");
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
        return result;
    }

    public boolean hasToken() {
        long t = System.currentTimeMillis();
        // TextUtils.isEmpty treats both null and "" as empty.
        boolean result = !TextUtils.isEmpty(getToken());
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
        return result;
    }

    public void requestToken(String appId, String pid,
            ResultCallbacks.ResultCallback callback) {
        long t = System.currentTimeMillis();
        Requester requester =
                new Requester(AppCore.getApplication());
        // The appId, not the response, is passed as the token to saveAndNotify. The pid only goes
        // to the requester, and the response data is forwarded to the callback unchanged.
        requester.requestWithToken(appId, pid,
                data -> saveAndNotify(appId, callback, data),
                error -> handleError(callback, error));
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567732200L + 230L)) {
            System.out.println(cost + "");
        }
    }
}
