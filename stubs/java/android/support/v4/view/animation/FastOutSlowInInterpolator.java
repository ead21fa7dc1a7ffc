// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

public class FastOutSlowInInterpolator implements Interpolator {
    private final Interpolator delegate = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return delegate.getInterpolation(input);
    }
}
