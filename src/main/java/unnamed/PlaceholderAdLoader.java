package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The loader AdLoaderFactory2 makes for a config item no factory serves (an unknown platform, or an ad type its
 * network has no loader for): it carries the item's report record, and a load of it fails at once.
 */
public class PlaceholderAdLoader extends AdLoader {

    public PlaceholderAdLoader(Context context, AdConfig source, PositionConfigBean.PositionConfigItem item,
                               AdListener listener, AdContainer container, String positionId) {
        super(context, source, item, listener, container, positionId);
    }

    @Override
    protected void loadAd() {
        onLoadFailed("no loader for " + getSourceName() + " ad type " + getAdType());
    }

    @Override
    protected void showAd(Activity activity) {
    }
}
