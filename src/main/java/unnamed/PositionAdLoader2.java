/*
 * Loads ads for one position on a single platform and adds logging on top of AdPlatformLoader.
 * loadAd runs the inherited load and then logs the source name. reportMessage logs the class name,
 * source type, position id and source.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

/**
 * 单个广告位的加载器，表示单个广告平台的加载行为。
 */
public class PositionAdLoader2 extends AdPlatformLoader {

    public PositionAdLoader2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem config, AdListener adListener, AdContainer adContainer, String sceneName) {
        super(context, adConfig, config, adListener, adContainer, sceneName);
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        super.loadAd();
        AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceName);
        String format = StringCipher.decrypt("") + sourceName + StringCipher.decrypt("") + adPlatformName + StringCipher.decrypt("");
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732252L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public void reportMessage(String message) {
        long startTime = System.currentTimeMillis();
        String logSourceName = sourceName;
        // Falls back to adPlatformName when sourceName is empty or equals the compared string.
        if (TextUtils.isEmpty(logSourceName) || StringCipher.decrypt("").equals(logSourceName)) {
            logSourceName = adPlatformName;
        }
        // Locale.CHINA fixes how the arguments are formatted, whatever the device locale.
        String logMessage = String.format(Locale.CHINA, StringCipher.decrypt(""),
                PositionAdLoader2.class.getSimpleName(), sourceType, positionId, logSourceName);
        AdLogger2.logInfo(tag, logMessage);
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732252L) {
            System.out.println(dt + "");
        }
    }
}
