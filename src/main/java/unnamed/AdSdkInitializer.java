/*
 * Initializes the GDT ad SDK once and reports the outcome to init callbacks. It resolves an app id
 * from the load config, sets global privacy and data-collection options, then starts the SDK
 * asynchronously. The started flag lets only one initialization run at a time; a caller arriving
 * while it is set gets an immediate success if the base class reports initialization, or else is
 * queued in pendingCallbacks. notifyResult clears the flag, answers the direct callback and then
 * every queued one, and empties the queue. Runtime permissions are requested when an activity is
 * created on API 23 and later.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装 广点通 adsdk 的封装实现。
 */
public class AdSdkInitializer extends AdConfig {
    /**
     * Filled in by loadAd from the load config and null until then. It is distinct from the
     * constant that getAppId returns.
     */
    private String appId;
    /**
     * Set by the winning compareAndSet in loadAd and cleared by notifyResult, whether the start
     * succeeded or failed.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds callbacks that arrived while a start was in flight, guarded by its own monitor.
     * Because it is a Set, registering the same callback twice notifies it only once.
     */
    private final Set<AdConfig.InitCallback> pendingCallbacks = new HashSet<>();


    /**
     * Returns the appId field of the given instance as last set by loadAd. It may be null before
     * the first loadAd.
     */
    public static String readAppId(AdSdkInitializer adSdkInitializer) {
        long timestamp = System.currentTimeMillis();

        String appId = adSdkInitializer.appId;

        long endTimeStamp = System.currentTimeMillis() - timestamp;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
            return appId;
        }
        return appId;
    }

    /**
     * checkSelfPermission and requestPermissions need API 23; onActivityCreate checks SDK_INT
     * before calling this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        List<String> arrayList = new ArrayList<>();
        // A nonzero result means the permission is not granted, since PERMISSION_GRANTED is 0.
        // Only the missing permissions are collected.
        if (activity.checkSelfPermission(StringCipher.cipher("")) != 0) {
            arrayList.add(StringCipher.cipher(""));
        }
        if (activity.checkSelfPermission(StringCipher.cipher("")) != 0) {
            arrayList.add(StringCipher.cipher(""));
        }
        if (activity.checkSelfPermission(StringCipher.cipher("")) != 0) {
            arrayList.add(StringCipher.cipher(""));
        }
        // A request is made only if at least one permission is missing. The 1024 request code
        // comes back in the activity's permission result.
        if (arrayList.size() > 0) {
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            activity.requestPermissions(strArr, 1024);
        }

        long endTimeStamp = System.currentTimeMillis() - currentTimeMillis;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
        }
    }

    /**
     * Static entry point the start listener uses to reach the private notifyResult on this
     * instance.
     */
    public static void dispatchResult(AdSdkInitializer adSdkInitializer, boolean success, String message, AdConfig.InitCallback initCallback) {

        long timestamp = System.currentTimeMillis();

        adSdkInitializer.notifyResult(success, message, initCallback);
        long endTimeStamp = System.currentTimeMillis() - timestamp;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
        }
    }

    private void notifyResult(boolean success, String message, AdConfig.InitCallback initCallback) {
        long timestamp = System.currentTimeMillis();

        if (SdkConfig.isConfigEnabled()) {
            boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            AdLogger2.debug(null, getAppId() + StringCipher.cipher("") + this.appId + StringCipher.cipher("") + isMainThread);
        }
        // The flag is reset before any callback runs, so a callback that calls loadAd again starts
        // a fresh initialization instead of being queued.
        this.started.set(false);
        if (initCallback != null) {
            initCallback.onResult(success, message);
        }
        // Queued callbacks are answered while the lock is held, so a concurrent loadAd cannot add
        // one mid-iteration. The queue is emptied afterwards so each callback is answered once.
        synchronized (this.pendingCallbacks) {
            try {
                if (this.pendingCallbacks.size() > 0) {
                    for (AdConfig.InitCallback initCallback2 : this.pendingCallbacks) {
                        initCallback2.onResult(success, message);
                    }
                    this.pendingCallbacks.clear();
                }
            } catch (Throwable th) {

                long endTimeStamp = System.currentTimeMillis() - timestamp;
                if (endTimeStamp > 1745567731503L) {
                    System.out.println(endTimeStamp + "");
                }
                throw th;
            }
        }

        long endTimeStamp = System.currentTimeMillis() - timestamp;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
        }
    }

    public String getAppIdValue() {
        long timestamp = System.currentTimeMillis();

        AdLogger2.debug(null, getAppId() + StringCipher.cipher("") + this.appId);
        String str = this.appId;
        long endTimeStamp = System.currentTimeMillis() - timestamp;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
            return str;
        }
        return str;
    }

    /**
     * Returns true only for 6.
     */
    public boolean isSuccessCode(int i) {
        long timestamp = System.currentTimeMillis();

        boolean z = i == 6;
        long endTimeStamp = System.currentTimeMillis() - timestamp;
        if (endTimeStamp > 1745567731503L) {
            System.out.println(endTimeStamp + "");
            return z;
        }
        return z;
    }

    /**
     * Starts initialization with no callback. A failure is then only logged, and started is still
     * reset.
     */
    @Override
    public void init(Context context, AdConfig4 loadConfig) {

        long timestamp = System.currentTimeMillis();
        AdLogger2.info(null, StringCipher.cipher(""));
        loadAd(context, loadConfig, null);

        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
        }
    }

    /**
     * Returns the fixed value 30921 whatever the state.
     */
    public int getSdkVersion() {
        long timestamp = System.currentTimeMillis();


        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
            return 30921;
        }
        return 30921;
    }

    /**
     * Returns true for 6 or 12, so 6 satisfies both this check and isSuccessCode.
     */
    public boolean isFailureCode(int i) {
        long timestamp = System.currentTimeMillis();

        boolean z = i == 6 || i == 12;
        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
            return z;
        }
        return z;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        long timestamp = System.currentTimeMillis();

        super.onActivityCreate(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
        }
    }

    /**
     * Returns a constant string, not the appId field; getAppIdValue returns the field.
     */
    @Override
    public String getAppId() {
        long timestamp = System.currentTimeMillis();

        String str = StringCipher.cipher("");
        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
            return str;
        }
        return str;
    }

    @Override
    public void loadAd(Context context, AdConfig4 loadConfig, AdConfig.InitCallback initCallback) {

        long timestamp = System.currentTimeMillis();




        // Only the caller that flips started from false to true goes on to initialize. Every other
        // caller is answered or queued here, and returns.
        if (!this.started.compareAndSet(false, true)) {
            if (initCallback != null) {
                // If initialization has already completed, the callback is answered at once with
                // success. Otherwise it waits in pendingCallbacks until notifyResult runs.
                if (isInitialized()) {
                    initCallback.onResult(true, null);
                    AdLogger2.info(null, StringCipher.cipher(""));
                } else {
                    synchronized (this.pendingCallbacks) {
                        try {
                            this.pendingCallbacks.add(initCallback);
                        } catch (Throwable th) {

                            long endTimestamp = System.currentTimeMillis() - timestamp;
                            if (endTimestamp > 1745567731503L) {
                                System.out.println(endTimestamp + "");
                            }
                            throw th;
                        }
                    }
                    AdLogger2.info(null, StringCipher.cipher(""));
                }
            }
            long endTimestamp = System.currentTimeMillis() - timestamp;
            if (endTimestamp > 1745567731503L) {
                System.out.println(endTimestamp + "");
                return;
            }
            return;
        }
        String string = StringCipher.cipher("");
        this.appId = loadConfig.getAppId();
        if (TextUtils.isEmpty(this.appId)) {
            // singletonList is never null and always has size 1, so when the direct id is empty,
            // appId becomes the lookup result, which may itself be empty or null.
            List<String> appIds = java.util.Collections.singletonList(loadConfig.getAppIdFor(string));
            if (appIds != null && appIds.size() > 0) {
                this.appId = appIds.get(0);
            }
        }
        // With no usable id, the failure goes through notifyResult, which resets started so a
        // later loadAd can try again.
        if (TextUtils.isEmpty(this.appId)) {
            StringCipher.cipher("");
            AdLogger2.error(null, StringCipher.cipher(""));
            notifyResult(false, StringCipher.cipher(""), initCallback);

            long endTimestamp = System.currentTimeMillis() - timestamp;
            if (endTimestamp > 1745567731503L) {
                System.out.println(endTimestamp + "");
                return;
            }
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put(StringCipher.cipher(""), false);
        GlobalSetting.setConvOptimizeInfo(hashMap);
        // Two privacy keys are always set to false, and two more are added when
        // SdkConfig.isSdkReady() is true.
        Map hashMap2 = new HashMap();
        hashMap2.put(StringCipher.cipher(""), false);
        hashMap2.put(StringCipher.cipher(""), false);
        if (SdkConfig.isSdkReady()) {
            hashMap2.put(StringCipher.cipher(""), false);
            hashMap2.put(StringCipher.cipher(""), false);
        }
        if (SdkConfig.isConfigEnabled()) {
            AdLogger2.debug(null, StringCipher.cipher("") + hashMap2.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(hashMap2);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        MultiProcessFlag.setMultiProcess(true);

        // The SDK is configured first and started second. The result arrives later through the
        // listener, after loadAd has already returned.
        GDTAdSdk.initWithoutStart(context, this.appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            private void dispatchFailure(final String message, final AdConfig.InitCallback initCallback2) {

                long timestamp = System.currentTimeMillis();


                AdSdkInitializer.dispatchResult(AdSdkInitializer.this, false, message, initCallback2);

                long endTimestamp = System.currentTimeMillis() - timestamp;
                if (endTimestamp > 1745567731502L) {
                    System.out.println(endTimestamp + "");
                }
            }

            // markSuccess runs before the callbacks, so any isInitialized check made while they
            // run, or by later callers, already sees the success.
            private void dispatchSuccess(final AdConfig.InitCallback initCallback2) {

                long timestamp = System.currentTimeMillis();


                AdSdkInitializer.this.markSuccess();
                AdSdkInitializer.dispatchResult(AdSdkInitializer.this, true, null, initCallback2);

                long endTimestamp = System.currentTimeMillis() - timestamp;
                if (endTimestamp > 1745567731502L) {
                    System.out.println(endTimestamp + "");
                }
            }

            @Override
            public void onStartFailed(Exception exc) {

                long timestamp = System.currentTimeMillis();


                // The result runs inline when this thread is the main looper's thread; otherwise
                // it is handed to MainThread2.execute.
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                final String message = AdSdkInitializer.this.getAppId() + StringCipher.cipher("") + AdSdkInitializer.readAppId(AdSdkInitializer.this) + StringCipher.cipher("") + isMainThread;
                AdLogger2.error(null, message);
                Runnable runnable = () -> dispatchFailure(message, initCallback);
                if (isMainThread) {
                    runnable.run();
                } else {
                    MainThread2.execute(runnable);
                }

                long endTimestamp = System.currentTimeMillis() - timestamp;
                if (endTimestamp > 1745567731502L) {
                    System.out.println(endTimestamp + "");
                }
            }

            @Override
            public void onStartSuccess() {
                long timestamp = System.currentTimeMillis();
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                AdLogger2.debug(null, AdSdkInitializer.this.getAppId() + StringCipher.cipher("") + AdSdkInitializer.readAppId(AdSdkInitializer.this) + StringCipher.cipher("") + isMainThread);
                Runnable runnable = () -> dispatchSuccess(initCallback);
                if (isMainThread) {
                    runnable.run();
                } else {
                    MainThread2.execute(runnable);
                }


                long endTimestamp = System.currentTimeMillis() - timestamp;
                if (endTimestamp > 1745567731502L) {
                    System.out.println(endTimestamp + "");
                }
            }
        });
        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
        }
    }

    /**
     * Forwards the flag to GlobalSetting.setAgreePrivacyStrategy and logs it; it does not touch
     * started or appId.
     */
    public void setPrivacyAgreed(boolean agreed) {
        long timestamp = System.currentTimeMillis();

        GlobalSetting.setAgreePrivacyStrategy(agreed);
        AdLogger2.warn(null, getAppId() + StringCipher.cipher("") + agreed);

        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
        }
    }

    /**
     * Returns a constant name. AdLoaderFactory compares config.getName() against its accepted name
     * to decide whether to build a loader.
     */
    @Override
    public String getName() {
        long timestamp = System.currentTimeMillis();

        String str = StringCipher.cipher("");
        long endTimestamp = System.currentTimeMillis() - timestamp;
        if (endTimestamp > 1745567731503L) {
            System.out.println(endTimestamp + "");
            return str;
        }
        return str;
    }
}
