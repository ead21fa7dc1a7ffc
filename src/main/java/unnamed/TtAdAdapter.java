/*
 * Adapts an ad SDK to the app's AdConfig contract, wiring its startup to the app's stored
 * identifiers and logging. init and loadAd share one startup path: the first caller flips
 * initStarted and configures and starts the SDK, while callers that arrive during startup are
 * parked in pendingCallbacks. When the SDK's start callback fires, notifyInitResult clears the
 * flag and reports the same outcome to the direct caller and every parked callback. The nested
 * controller tells the SDK which device data it may read and hands it identifiers from the app
 * instead. onActivityResume asks for missing runtime permissions when permissionPending is set,
 * and updateConfig pushes a small JSON payload to the already running SDK.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.HashSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtAdAdapter extends AdConfig {
    /** The network's name as its loader factory checks it (hidden, as the GDT adapter's). */
    @Override
    public String getName() {
        return StringCipher.decrypt("");
    }

    /**
     * Callbacks from loadAd calls made while startup is in flight; every access locks on the set
     * itself, and a HashSet means a callback added twice is queued and notified once.
     */
    private final Set<AdConfig.InitCallback> pendingCallbacks = new HashSet<>();
    /**
     * True from the winning loadAd call until notifyInitResult resets it, whatever the outcome.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Read and cleared by onActivityResume, so a pending permission request is tried on at most
     * one resume.
     */
    private boolean permissionPending;

    /** Tells the SDK which device identifiers it may use and supplies them itself. */
    public static final class AdCustomController extends TTCustomController {
        /**
         * Application context taken in the constructor; the IMEI getter reads it.
         */
        private Context appContext;

        private AdCustomController(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * Returning false denies the SDK its own access to this data, leaving it to the values the
         * getters below supply.
         */
        @Override
        public boolean isCanUseLocation() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        @Override
        public String getDevOaid() {
            long startTime = System.currentTimeMillis();
            String oaid = AppCore.getStorage().getOaid();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return oaid;
        }

        @Override
        public String getAndroidId() {
            long startTime = System.currentTimeMillis();
            String safeChannel = AppCore.getSafeChannel(AppCore.getApplication());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return safeChannel;
        }

        @Override
        public String getDevImei() {
            long startTime = System.currentTimeMillis();
            String imei = DeviceInfo3.getImei(this.appContext);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return imei;
        }

        @Override
        public boolean alist() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
    }

    /**
     * Forwards to notifyInitResult on the given adapter; the SDK start callback uses it for both
     * success and failure.
     */
    public static void dispatchInitResult(TtAdAdapter ttAdAdapter, boolean success, String message, AdConfig.InitCallback initCallback) {
        long startTime = System.currentTimeMillis();
        ttAdAdapter.notifyInitResult(success, message, initCallback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isSupportedFormat(int i) {
        long startTime = System.currentTimeMillis();
        // Only formats 2 and 5 pass, so 5 gives true and 3 gives false.
        boolean z = i == 2 || i == 5;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    public boolean isNetworkRequired() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728474L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void onActivityResume(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Base resume handling runs first; the permission step is added after it.
        super.onActivityResume(activity);
        // Runtime permissions exist only from API 23, so older devices skip the request but still
        // clear the flag below.
        if (this.permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        this.permissionPending = false;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728474L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isSupportedType(int i) {
        long startTime = System.currentTimeMillis();
        // Accepts exactly 2, 4, 6, 8 and 12; for example 4 gives true and 3 gives false.
        boolean z = i == 2 || i == 4 || i == 6 || i == 8 || i == 12;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    @Override
    public void init(Context context, AdConfig4 platformConfig) {
        long startTime = System.currentTimeMillis();
        AdLogger2.logInfo(null, StringCipher.decrypt(""));
        // No callback is passed, so the outcome of a start begun here only reaches callbacks
        // queued by later loadAd calls.
        loadAd(context, platformConfig, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728474L) {
            System.out.println(elapsed + "");
        }
    }

    public String getSdkVersion() {
        long startTime = System.currentTimeMillis();
        // The returned constant also serves as the prefix of updateConfig's debug log.
        String decrypt = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
        return decrypt;
    }

    @TargetApi(23)
    private void requestMissingPermissions(Activity activity) {
        long startTime = System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        // Each of the four checks adds its permission only when the result is not 0
        // (PERMISSION_GRANTED), so granted ones are never asked again.
        if (activity.checkSelfPermission(StringCipher.decrypt("")) != 0) {
            arrayList.add(StringCipher.decrypt(""));
        }
        if (activity.checkSelfPermission(StringCipher.decrypt("")) != 0) {
            arrayList.add(StringCipher.decrypt(""));
        }
        if (activity.checkSelfPermission(StringCipher.decrypt("")) != 0) {
            arrayList.add(StringCipher.decrypt(""));
        }
        if (activity.checkSelfPermission(StringCipher.decrypt("")) != 0) {
            arrayList.add(StringCipher.decrypt(""));
        }
        // With everything granted the list is empty and no dialog is requested.
        if (arrayList.size() > 0) {
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            activity.requestPermissions(strArr, 1025);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAd(Context context, AdConfig4 platformConfig, final AdConfig.InitCallback initCallback) {
        long startTime = System.currentTimeMillis();
        // Only the caller that flips the flag from false to true configures the SDK; concurrent or
        // repeated callers fall into the branch below.
        if (!this.initStarted.compareAndSet(false, true)) {
            // Initialization already started: queue the callback or report success right away
            if (initCallback != null) {
                if (!isInitialized()) {
                    synchronized (this.pendingCallbacks) {
                        this.pendingCallbacks.add(initCallback);
                    }
                    AdLogger2.logInfo(null, StringCipher.decrypt(""));
                } else {
                    // Startup already finished, so the callback is answered synchronously on the
                    // caller's thread.
                    initCallback.onResult(true, null);
                    AdLogger2.logInfo(null, StringCipher.decrypt(""));
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.logInfo(null, StringCipher.decrypt(""));
        String decrypt = StringCipher.decrypt("");
        String appId = platformConfig.getAppId();
        // An empty configured app id falls back to the id looked up by the key above; that result
        // is still checked for emptiness next.
        if (TextUtils.isEmpty(appId)) {
            List<String> backupAppIds = java.util.Collections.singletonList(platformConfig.getAppIdFor(decrypt));
            if (backupAppIds != null && backupAppIds.size() > 0) {
                appId = backupAppIds.get(0);
            }
        }
        // Without an app id the SDK is never started; notifyInitResult reports the failure, resets
        // the flag and flushes any queued callbacks.
        if (TextUtils.isEmpty(appId)) {
            StringCipher.decrypt("");
            AdLogger2.logError(null, StringCipher.decrypt(""));
            notifyInitResult(false, StringCipher.decrypt(""), initCallback);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The SDK config takes the resolved app id and uses the platform title as the app name.
        TTAdConfig.Builder titleBarTheme = new TTAdConfig.Builder().appId(appId).appName(platformConfig.getTitle()).titleBarTheme(1);
        // Debug mode follows the platform config, and notifications and multi-process support are
        // enabled.
        titleBarTheme.allowShowNotify(true).debug(platformConfig.isDebugMode()).directDownloadNetworkType(4, 3, 5, 2).supportMultiProcess(true);
        // The custom controller governs which device data the SDK may collect during init.
        titleBarTheme.customController(new AdCustomController(context));
        TTAdSdk.init(context, titleBarTheme.build());
        // The outcome arrives through this callback rather than as a return value, so loadAd
        // returns before any result is reported.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String str) {
                long callbackStart = System.currentTimeMillis();
                // Locale.CHINA fixes the number formatting of the error code inside the logged and
                // reported message.
                String format = String.format(Locale.CHINA, StringCipher.decrypt(""), Integer.valueOf(i), str);
                AdLogger2.logError(null, format);
                TtAdAdapter.dispatchInitResult(TtAdAdapter.this, false, format, initCallback);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1745567728474L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void success() {
                long callbackStart = System.currentTimeMillis();
                // The adapter is marked before any callback runs, so code in those callbacks sees
                // a finished startup.
                TtAdAdapter.this.markSuccess();
                AdLogger2.logInfo(null, StringCipher.decrypt(""));
                TtAdAdapter.dispatchInitResult(TtAdAdapter.this, true, null, initCallback);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1745567728474L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728474L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a one-element JSON array whose single object has two keys, the second value chosen by
     * z; if building throws, the array stays empty and "[]" is returned.
     */
    private String buildConfigData(boolean z) {
        long startTime = System.currentTimeMillis();
        JSONArray jSONArray = new JSONArray();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            jSONObject.put(StringCipher.decrypt(""), StringCipher.decrypt(z ? "" : ""));
            jSONArray.put(jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jSONArray2 = jSONArray.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
        return jSONArray2;
    }

    public void updateConfig(boolean z) {
        long startTime = System.currentTimeMillis();
        String data = buildConfigData(z);
        // Only the data field is set on this config, passed to the SDK's config update.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(data).build());
        // The log line joins the SDK version, a constant and the flag value.
        AdLogger2.logDebug(null, getSdkVersion() + StringCipher.decrypt("") + z);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728475L) {
            System.out.println(elapsed + "");
        }
    }

    /** Resets the init flag and reports the result to the given and all queued callbacks. */
    private void notifyInitResult(boolean success, String message, AdConfig.InitCallback initCallback) {
        long startTime = System.currentTimeMillis();
        // Reset happens before any callback runs, so a loadAd after any result, success included,
        // passes the compareAndSet again and restarts the SDK.
        this.initStarted.set(false);
        if (initCallback != null) {
            initCallback.onResult(success, message);
        }
        try {
            synchronized (this.pendingCallbacks) {
                if (this.pendingCallbacks.size() > 0) {
                    // Queued callbacks run while the lock is held, in no defined order, and
                    // receive the same success flag and message as the direct caller.
                    for (AdConfig.InitCallback pendingCallback : this.pendingCallbacks) {
                        pendingCallback.onResult(success, message);
                    }
                    // Clearing after the loop means each queued callback gets exactly one result
                    // per startup.
                    this.pendingCallbacks.clear();
                }
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567728474L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
