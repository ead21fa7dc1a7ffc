/*
 * Fetches a device advertising identifier through the Main SDK and reports it to an OaidCallback.
 * init posts a three-second timeout on the main looper, configures Main, then after a 200 ms delay
 * requests the identifier, plus a second one when DeviceInfo3 matches. Each listener stores its
 * result and calls deliver, which waits until every needed value has arrived, picks one, cancels
 * the timeout and reports success or ERROR_CODE. onTimeout reports TIMEOUT_CODE and clears the
 * callback, so results arriving later are not reported.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * OAID管理类，封装获取OAID的逻辑
 */
public class OaidManager {
    public static final int TIMEOUT_CODE = 500;
    public static final int ERROR_CODE = -1;
    // OAID回调接口
    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
        void onError(int errorCode);
    }

    /**
     * deliver compares the stored values against EMPTY to tell whether a listener has answered
     * yet.
     */
    private static final String EMPTY = StringCipher.decrypt("");
    private Handler handler;
    private Runnable timeoutRunnable;
    private static final long TIMEOUT_MS = 3000;
    public static final int CALLBACK_DELAY_MS = 200;
    private boolean hmsSupported = false;
    private String oaid = StringCipher.decrypt("");
    private String fallbackOaid = StringCipher.decrypt("");
    private OaidCallback callback;

    public OaidManager(OaidCallback callback) {
        this.callback = callback;
    }

    public void init(Context context, String appKey) {
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = this::onTimeout;
        // The timeout is posted before Main.init, so time spent in SDK setup counts toward the
        // 3000 ms.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        Main.init(context, appKey);
        Main.setConfig(StringCipher.decrypt(""), StringCipher.decrypt(""));
        Main.setConfig(StringCipher.decrypt(""), StringCipher.decrypt(""));
        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                oaid = StringCipher.decrypt("");
                fallbackOaid = StringCipher.decrypt("");
                // Huawei
                if (DeviceInfo3.isManufacturerMatchesTwo()) {
                    // This flag must be set before either listener can fire, because deliver reads
                    // it to decide whether to wait for the second value.
                    hmsSupported = true;
                    Main.getHMSOpenAnmsID(context, new Listener() {
                        @Override
                        public void handler(String key) {
                            setFallbackOaid(key);
                            deliver();
                        }
                    });
                } else {
                    hmsSupported = false;
                }
                // Other
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String key) {
                        setOaid(key);
                        deliver();
                    }
                });
            }
        }, CALLBACK_DELAY_MS);
    }

    private String setOaid(String oaid) {
        this.oaid = oaid;
        return oaid;
    }

    private String setFallbackOaid(String fallbackOaid) {
        this.fallbackOaid = fallbackOaid;
        return fallbackOaid;
    }

    private void deliver() {
        // OAID未获取成功
        if (EMPTY.equals(oaid)) {
            return;
        }
        // When the second request was made, nothing is reported until both listeners have stored a
        // result.
        if (hmsSupported) {
            if (EMPTY.equals(fallbackOaid)) {
                return;
            }
        }
        // OAID回调给上层
        String tmp = oaid;
        // The second value replaces the first only when the first counts as empty and the second
        // does not; otherwise the first is kept, and if it is empty the caller gets ERROR_CODE.
        if (isEmptyOaid(tmp) && hmsSupported) {
            if (!isEmptyOaid(fallbackOaid)) {
                tmp = fallbackOaid;
            }
        }
        // 清除超时逻辑
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            handler = null;
        }
        if (isEmptyOaid(tmp)) {
            AdLogger2.log(null, StringCipher.decrypt("") + tmp);
            if (callback != null) {
                callback.onError(ERROR_CODE);
            }
        } else {
            AdLogger2.log(null, StringCipher.decrypt("") + tmp);
            if (callback != null) {
                callback.onOaid(tmp);
            }
        }
    }

    private void onTimeout() {
        // A null callback means the timeout already fired.
        if (callback == null) {
            return;
        }
        // 获取OAID超时
        callback.onError(TIMEOUT_CODE);
        AdLogger2.log(null, StringCipher.decrypt(""));
        callback = null;
    }

    private boolean isEmptyOaid(String oaid) {
        // An identifier counts as absent when it is null, has zero length, or equals any of three
        // fixed decrypted strings.
        return TextUtils.isEmpty(oaid)
                || StringCipher.decrypt("").equals(oaid)
                || StringCipher.decrypt("").equals(oaid)
                || StringCipher.decrypt("").equals(oaid)
                ;
    }

}
