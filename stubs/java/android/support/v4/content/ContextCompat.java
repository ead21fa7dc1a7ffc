// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
