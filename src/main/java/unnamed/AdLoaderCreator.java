/*
 * Chooses and builds an ad loader for one ad position from the SDK config and the position item. A
 * missing config gives an empty source name and a missing item gives ad type -1, so logging never
 * dereferences null. Only a source matching the name from StringCipher.decrypt (case-insensitive)
 * reaches AdLoaderFactory5, which does the actual construction; any other source returns null.
 * Each request is logged under a tag built around uniqueKey.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCreator implements AdLoaderFactory3 {
    private static final String logTag = StringCipher.decrypt("");

    @Override
    public AdLoader createLoader(Context context,
                                 AdConfig adSdkConfig,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener adListener,
                                 AdContainer adContainer,
                                 String uniqueKey) {
        long begin = System.currentTimeMillis();

        String adSource = adSdkConfig != null ? adSdkConfig.getName() : "";
        int adStyle = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        String logInterval = StringCipher.decrypt("") + uniqueKey + StringCipher.decrypt("");

        AdLogger2.info(logInterval,
                StringCipher.decrypt("") + adSource + StringCipher.decrypt("") + adStyle);
        // Unsupported sources stop here with an error log and a null result, so callers must
        // handle null as well as a loader.
        if (!adSource.equalsIgnoreCase(StringCipher.decrypt(""))) {
            AdLogger2.error(logInterval, StringCipher.decrypt("") + adSource + StringCipher.decrypt(""));

            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567734325L) {
                System.out.println(cost + "");
            }
            return null;
        }
        // A null loader for a supported source only produces a warning; the null is still returned
        // to the caller.
        AdLoader loader = AdLoaderFactory5.createLoader(context, adSdkConfig, positionConfigItem, adListener, adContainer, uniqueKey);
        if (loader != null) {
            AdLogger2.info(logInterval, StringCipher.decrypt("") + loader.getClass().getSimpleName());
        } else {
            AdLogger2.warn(logInterval, StringCipher.decrypt("") + adStyle + StringCipher.decrypt(""));
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567734325L) {
            System.out.println(cost + "");
        }
        return loader;
    }

}
