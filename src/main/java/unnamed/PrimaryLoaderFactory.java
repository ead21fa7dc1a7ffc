/*
 * Builds a ClickableAdLoader from the given configuration only when both source type and ad type
 * match, and returns null otherwise.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PrimaryLoaderFactory {

    public static AdLoader createAdLoader(Context context, AdConfig adEnvironment, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adCacheHolder2, String str) {
        long startTime = System.currentTimeMillis();
        // A null positionConfigItem gives ad type -1, which never matches, so the result is null;
        // a null adEnvironment gives an empty source type.
        String sourceType = adEnvironment != null ? adEnvironment.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        ClickableAdLoader clickableAdLoader = null;
        // A loader is only created for the matching source type with ad type 1.
        if (sourceType.hashCode() == -2123480495 && sourceType.equals(StringDecoder.decrypt("")) && adType == 1) {
            clickableAdLoader = new ClickableAdLoader(context, adEnvironment, positionConfigItem, adListener, adCacheHolder2, str);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732317L) {
            System.out.println(elapsed + "");
        }
        return clickableAdLoader;
    }
}
