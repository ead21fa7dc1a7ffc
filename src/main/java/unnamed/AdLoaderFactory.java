/*
 * Builds an ad loader for one placement, but only when the supplied config's name matches the
 * single name this factory accepts; otherwise it logs an error and returns null. The position
 * config item is read only for its platform code, which is used in log messages. The real
 * construction is handed to AdLoaderBuilder.build with every argument passed through unchanged.
 * Each call also measures its own elapsed time.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory implements AdLoaderProvider {

    @Override
    public AdLoader createLoader(final Context context, final AdConfig config,
                                 final PositionConfigBean.PositionConfigItem configItem, AdListener adListener,
                                 AdContainer adContainer, String adPlacementId) {

        long initialTimestamp = System.currentTimeMillis();


        // Defaults of -1 and the empty string keep the log lines working when config or configItem
        // is null.
        int adSourcePlatformCode = -1;
        String adLoaderAppId = "";
        if (config != null) {
            adLoaderAppId = config.getName();
        }

        if (configItem != null) {
            adSourcePlatformCode = configItem.getAdType();
        }
        String logTag = StringCipher.cipher("") + adPlacementId + StringCipher.cipher("");
        AdLogger2.debug(logTag, StringCipher.cipher("") + adLoaderAppId + StringCipher.cipher("") + adSourcePlatformCode);

        // The comparison ignores case. On a mismatch the builder is never called and null is
        // returned, so callers must handle null.
        if (!adLoaderAppId.equalsIgnoreCase(StringCipher.cipher(""))) {
            AdLogger2.error(logTag, StringCipher.cipher("") + adLoaderAppId + StringCipher.cipher(""));

            long endTimeStamp = System.currentTimeMillis() - initialTimestamp;
            if (endTimeStamp > 1745567726945L) {
                System.out.println(endTimeStamp + "");
            }
            return null;
        }

        // The builder may return null; both outcomes are logged and the result is returned as is.
        AdLoader buildAdLoader =
                AdLoaderBuilder.build(context, config, configItem, adListener, adContainer, adPlacementId);

        if (buildAdLoader != null) {
            AdLogger2.debug(logTag, StringCipher.cipher("") + buildAdLoader.getClass().getSimpleName());
        } else {
            AdLogger2.warn(logTag, StringCipher.cipher("") + adSourcePlatformCode + StringCipher.cipher(""));
        }

        long endTimeStamp = System.currentTimeMillis() - initialTimestamp;
        if (endTimeStamp > 1745567726945L) {
            System.out.println(endTimeStamp + "");
        }

        return buildAdLoader;
    }
}
