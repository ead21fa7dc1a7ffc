// Stand-in for the Android support library class of the same name (support libraries are not served; SmartRefreshLayout
// 2.x is built against them and needs Jetifier): it maps onto the androidx class.
// Only checked with instanceof: the app's fragments are androidx ones.
package android.support.v4.app;

public abstract class Fragment {
}
