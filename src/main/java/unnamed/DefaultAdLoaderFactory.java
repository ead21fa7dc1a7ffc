/*
 * Chooses and builds the ad loader for one position. It reads trackInfo from adConfig and the ad
 * type from configItem, and logs them under a tag built around keyName. It returns null without
 * building anything when trackInfo does not match the expected value, and otherwise hands every
 * argument to AdLoaderBuilder3. Callers must handle a null result, which comes both from a
 * rejected trackInfo and from a builder that finds no loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderFactory3 {

    private static final String logTag = StringCipher.decrypt("");

    @Override
    public AdLoader createLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem,
                                 AdListener listener, AdContainer adContainer, String keyName) {
        String trackInfo;
        if (adConfig != null) {
            trackInfo = adConfig.getTrackInfo();
        } else {
            trackInfo = "";
        }
        // -1 marks a missing configItem; adType is used only in the log lines.
        int adType = -1;
        if (configItem != null) {
            adType = configItem.getAdType();
        }
        String tag = StringCipher.decrypt("") + keyName + StringCipher.decrypt("");
        AdLogger2.logInfo(tag, StringCipher.decrypt("") + trackInfo + StringCipher.decrypt("") + adType);
        // The comparison ignores case; a null adConfig gives an empty trackInfo, which is compared
        // the same way.
        if (!trackInfo.equalsIgnoreCase(StringCipher.decrypt(""))) {
            AdLogger2.logError(tag, StringCipher.decrypt("") + trackInfo + StringCipher.decrypt(""));
            return null;
        }
        AdLoader adLoader = AdLoaderBuilder3.createLoader(context, adConfig, configItem, listener, adContainer, keyName);
        if (adLoader != null) {
            AdLogger2.logInfo(tag, StringCipher.decrypt("") + adLoader.getClass().getSimpleName());
        } else {
            AdLogger2.logWarn(tag, StringCipher.decrypt("") + adType + StringCipher.decrypt(""));
        }
        return adLoader;
    }
}
