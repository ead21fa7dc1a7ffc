/*
 * Obtains the device OAID, caches it in persistent storage and in AppCore storage, and reports the
 * first standalone fetch as a tracking event. requestOaid serves a cached value at once and starts
 * one background refresh through requestOnce. With no cache, it starts a standalone fetch timed
 * from requestStartTime. fetchOaid uses OaidManager when the app config carries an OAID config and
 * MiitHelper otherwise, except that two manufacturers fail at once. Standalone results go through
 * sendReport, which sends one event and may set a persisted blocked flag that stops later
 * standalone fetches.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdManager2 {
    /**
     * Created lazily in getInstance; volatile so the double-checked lock there publishes a fully
     * built instance.
     */
    private static volatile DeviceIdManager2 instance;
    private String oaid;
    /**
     * Persistent key-value store holding the cached OAID and the reported and blocked flags
     * between launches.
     */
    private TimeStore2 storage;
    private boolean reported; // 是否已经上报过
    private boolean blocked; // 是否被ban
    /**
     * Set on the first background fetch and never reset, so requestOnce fetches at most once per
     * instance.
     */
    private boolean requesting = false;
    /**
     * Static start time of the standalone fetch; -1 means none is running, and sendReport puts it
     * back to -1.
     */
    public static long requestStartTime = -1;

    /**
     * Loads the cached OAID and both flags from storage, so a value or ban from an earlier launch
     * applies at once.
     */
    public DeviceIdManager2(Context context) {
        storage = new TimeStore2(context, StringCipher.decrypt(""));
        oaid = storage.getString(StringCipher.decrypt(""));
        reported = storage.getBoolean(StringCipher.decrypt(""), false);
        blocked = storage.getBoolean(StringCipher.decrypt(""), false);
    }

    /**
     * Only the context passed on the first call is used to build the instance; contexts passed
     * later are ignored.
     */
    public static DeviceIdManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求 oaid sdk接口时调用该函数，已有缓存oaid时直接调用回调接口
     *
     * @param context Context
     * @param callback Runnable
     */
    public void requestOaid(Context context, Runnable callback) {
        // With a cached OAID the callback runs at once, and a background refresh still updates the
        // cache for later calls and launches.
        if (!TextUtils.isEmpty(oaid)) {
            AdLogger2.log(StringCipher.decrypt(""),
                                      StringCipher.decrypt("") + oaid);
            storeAndNotify(oaid, callback);  // 通知回调并保存
            requestOnce(context);
        } else {
            // A persisted ban skips the standalone fetch: the callback is not run, state 4 is
            // posted, and only the single background refresh is tried.
            if (blocked) {
                AdLogger2.log(StringCipher.decrypt(""),
                                          StringCipher.decrypt(""));
                SyncManager.getInstance().postStateChanged(4);
                requestOnce(context);
            } else if (requestStartTime == -1) { // 开始一次完整的单独请求oaid
                // If a standalone fetch is still pending, a further call with no cache does
                // nothing, and its callback is never run.
                requestStartTime = SystemClock.elapsedRealtime();
                fetchOaid(context, false, callback);
            }
        }
    }

    private boolean shouldSkip() {
        return false;
    }

    // 全局只请求1次，不需要回调
    private void requestOnce(Context context) {
        if (requesting) {
            return;
        }
        requesting = true;
        fetchOaid(context, true, null);
    }

    /**
     * isSync true marks the background refresh, which only updates the caches and never reports or
     * posts a state. False marks the standalone fetch, which reports, stores, notifies and posts a
     * state.
     */
    private void fetchOaid(Context context, boolean isSync, Runnable callback) {
        AdConfig4 appConfig = AppCore.getAppConfig();
        // Without a usable OAID config the MiitHelper path is taken; with one, OaidManager is
        // initialised with that config.
        if (shouldSkip() || appConfig == null || TextUtils.isEmpty(appConfig.getOaidConfig())) {
            // 部分厂商机型直接返回失败
            String manufacturer = Build.MANUFACTURER;
            // A null manufacturer is replaced by a constant so the case-insensitive comparison
            // below still runs on a trimmed value.
            if (manufacturer == null) {
                manufacturer = StringCipher.decrypt("");
            } else {
                manufacturer = manufacturer.trim();
            }
            if (StringCipher.decrypt("").equalsIgnoreCase(manufacturer)
                    || StringCipher.decrypt("").equalsIgnoreCase(manufacturer)) {
                if (!isSync) {
                    // On the standalone path these devices report code 1008611 and post state 4;
                    // the background path just returns.
                    sendReport(context, 1008611, "");
                    SyncManager.getInstance().postStateChanged(4);
                }
                return;
            }
            new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onOaidReceived(@NonNull String s) {
                    if (isSync) {
                        AppCore.getStorage().setOaid(s);

                        oaid = s;
                        // The background path writes only the field and the caches, without a
                        // callback or state 3.
                        storage.putString(StringCipher.decrypt(""), s);
                    } else {
                        sendReport(context, 200, s);

                        storeAndNotify(s, callback);
                    }
                }

                @Override
                public void onOaidFailed(int i) {
                    // Failures on the background path are dropped with no report.
                    if (!isSync) {
                        sendReport(context, i, "");
                        SyncManager.getInstance().postStateChanged(4);
                    }
                }
            }).requestOaid(context);
        } else {
            new OaidManager(new OaidManager.OaidCallback() {
                @Override
                public void onOaid(@NonNull String s) {
                    if (isSync) {
                        AppCore.getStorage().setOaid(s);

                        oaid = s;
                        storage.putString(StringCipher.decrypt(""), s);
                    } else {
                        sendReport(context, 200, s);

                        storeAndNotify(s, callback);
                    }
                }

                @Override
                public void onError(int i) {
                    if (!isSync) {
                        sendReport(context, i, "");
                        SyncManager.getInstance().postStateChanged(4);
                    }
                }
            }).init(context, appConfig.getOaidConfig());
        }
    }

    /**
     * The callback runs after the AppCore value is set but before the persistent write and before
     * state 3 is posted.
     */
    private void storeAndNotify(String id, Runnable callback) {
        AppCore.getStorage().setOaid(id);
        if (callback != null) {
            callback.run();
        }
        storage.putString(StringCipher.decrypt(""), id);
        SyncManager.getInstance().postStateChanged(3);
    }

    private void sendReport(Context context, int i, String result) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Standalone fetches set requestStartTime in requestOaid, so this is the fetch time in
        // elapsed-realtime milliseconds.
        long duration = elapsedRealtime - requestStartTime;
        AdLogger2.log(StringCipher.decrypt(""),
                                  StringCipher.decrypt("") + duration + StringCipher.decrypt("") + i + StringCipher.decrypt("") + result);
        // The reset comes before the reported check, so a new standalone fetch can start even
        // after the one-time event has been sent.
        requestStartTime = -1;
        // Only the first standalone result is ever sent as an event; the flag is persisted below
        // so this holds across launches.
        if (reported) {
            return;
        }

        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put(StringCipher.decrypt(""), duration);
            jSONObject2.put(StringCipher.decrypt(""), i == 200);
            // Codes 500, 1008611, 1008612, 1008613 and 1008615 each map to their own reason
            // string; any other failure code keeps the default string.
            if (i != 200) {
                String str = StringCipher.decrypt("");
                switch (i) {
                    case 500:
                        str = StringCipher.decrypt("");
                        break;
                    case 1008611:
                        str = StringCipher.decrypt("");
                        break;
                    case 1008612:
                        str = StringCipher.decrypt("");
                        break;
                    case 1008613:
                        str = StringCipher.decrypt("");
                        break;
                    case 1008615:
                        str = StringCipher.decrypt("");
                        break;
                }
                jSONObject2.put(StringCipher.decrypt(""), str);
            } else {
                jSONObject2.put(StringCipher.decrypt(""), result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventTracker2.getInstance().reportEvent(StringCipher.decrypt(""), jSONObject2);

        storage.putBoolean(StringCipher.decrypt(""), true);
        reported = true;
        // Reached only on the first reported result, so a 500 can set the ban only then, and only
        // while the network is connected; after that, requestOaid calls without a cache skip the
        // standalone fetch.
        if (i == 500 && DeviceInfo3.isNetworkConnected(context)) {
            blocked = true;
            storage.putBoolean(StringCipher.decrypt(""), true);
        }
    }
}
