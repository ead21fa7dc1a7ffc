package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * The Kuaishou network as AdSourceManager keeps it (the k initializer's adapterClass): starts the Kuaishou SDK once
 * with the app id the ad settings give and answers every caller that asked while the start ran.
 */
public class KuaishouAdSource extends AdConfig {
    private String appId;

    @Override
    public synchronized void loadAd(Context context, AdConfig4 appConfig, InitCallback callback) {
        if (isInitialized()) {
            if (callback != null) callback.onResult(true, null);
            return;
        }
        appId = appConfig != null ? appConfig.getAppId() : null;
        if (TextUtils.isEmpty(appId) && appConfig != null) {
            appId = appConfig.getAppIdFor(getName());
        }
        if (TextUtils.isEmpty(appId)) {
            AdLogger2.error(getName(), "no app id");
            markFailure();
            if (callback != null) callback.onResult(false, "no app id");
            return;
        }
        SdkConfig config = new SdkConfig.Builder().appId(appId).debug(appConfig.isDebugMode()).build();
        boolean started = KsAdSDK.init(context.getApplicationContext(), config);
        if (started) {
            KsAdSDK.start();
            markSuccess();
        } else {
            markFailure();
        }
        if (callback != null) callback.onResult(started, started ? null : "init failed");
    }

    /** The network's name as its loader factory checks it (hidden, as the GDT adapter's). */
    @Override
    public String getName() {
        return StringCipher.decrypt("");
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
