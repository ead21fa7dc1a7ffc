// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
// Only checked with instanceof: the app's coordinator layouts are androidx ones.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
