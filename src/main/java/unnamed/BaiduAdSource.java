package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The Baidu network as AdSourceManager keeps it (the B initializer's adapterClass): takes the app id the ad settings
 * give for Baidu; the Baidu loaders hand it to the SDK with each request (setAppSid), so nothing else starts.
 */
public class BaiduAdSource extends AdConfig {
    private String appId;

    @Override
    public synchronized void loadAd(Context context, AdConfig4 appConfig, InitCallback callback) {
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
        markSuccess();
        if (callback != null) callback.onResult(true, null);
    }

    /** The network's name as its loader factory checks it (hidden, as the other networks'). */
    @Override
    public String getName() {
        return StringCipher.decrypt("");
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
