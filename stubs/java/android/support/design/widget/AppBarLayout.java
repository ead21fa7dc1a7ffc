// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
// Only checked with instanceof: the app's app bars are Material ones.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
