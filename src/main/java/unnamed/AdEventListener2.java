/*
 * Callback interface that receives either a ready position configuration or a failure code and
 * message.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public interface AdEventListener2 {

    void onPositionConfigReady(PositionConfigBean positionConfigBean);

    void onAdFailed2(int code, String message);
}
