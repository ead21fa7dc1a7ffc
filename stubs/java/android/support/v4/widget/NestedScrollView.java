// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
// Only checked with instanceof: the app's scroll views are androidx ones.
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
