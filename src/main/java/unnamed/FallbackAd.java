/*
 * An ad that keeps all of BaseAd's behavior and only routes show to the base showInternal.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 展示复用父级的实现。
 */
public class FallbackAd extends BaseAd {

    public FallbackAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem fallbackItem, AdListener listener, AdContainer container, String adUnitId) {
        super(context, adConfig, fallbackItem, listener, container, adUnitId);
    }

    /**
     * 展示广告。
     * @param activity 上下文
     */
    @Override
    public void show(Activity activity) {
        long startTime = System.currentTimeMillis();
        // All display work happens in the base showInternal. This override adds no checks of its
        // own, and the same activity is passed through.
        showInternal(activity);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567728477L) {
            System.out.println(executionTime + "ms)");
        }
    }
}
