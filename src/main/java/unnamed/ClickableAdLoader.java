package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The feed ad (ad type 1) of the one-format network PrimaryLoaderFactory serves. That network's SDK is not part of
 * the app, so a load ends in the network's failure path at once and the position goes on to its next loader.
 */
public class ClickableAdLoader extends AdLoader {

    public ClickableAdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                             AdListener listener, AdContainer container, String positionId) {
        super(context, config, item, listener, container, positionId);
    }

    @Override
    protected void loadAd() {
        onLoadFailed("no SDK in the app for " + getSourceName());
    }

    @Override
    protected void showAd(Activity activity) {
    }
}
