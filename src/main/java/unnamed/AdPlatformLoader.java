package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The loader of one ad platform at one position: names the platform in its log lines and reports its failures. */
public class AdPlatformLoader extends BaseAd {
    /** The platform as the position config names it, and as the network's SDK names itself. */
    protected final String sourceName;
    protected final String adPlatformName;
    protected final String sourceType;
    protected final String tag;

    public AdPlatformLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener adListener, AdContainer adContainer, String positionId) {
        super(context, config, positionConfig, adListener, adContainer, positionId);
        this.sourceName = getSourceName();
        this.adPlatformName = config != null ? config.getName() : null;
        this.sourceType = config != null ? config.getSourceType() : null;
        this.tag = logTag;
    }

    @Override
    public void onLoadFailed(String message) {
        reportMessage(message);
        super.onLoadFailed(message);
    }

    public void reportMessage(String message) {
        AdLogger2.logInfo(tag, message);
    }
}
