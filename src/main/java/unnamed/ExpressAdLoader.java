/*
 * Creates an express banner loader that differs from its superclass only by a fixed ad height.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class ExpressAdLoader extends ExpressBannerAd {
    public ExpressAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
        // Set after the superclass constructor returns, so it replaces any height that constructor
        // assigned.
        adHeight= 45;
    }
}
