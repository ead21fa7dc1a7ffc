// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
