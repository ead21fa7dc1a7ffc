/*
 * Converts between dp and pixels using the system display density, which is read once when the
 * class loads.
 */
package unnamed;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * Stays 1.0 when Resources.getSystem() returns null, so both conversions then give the input
     * rounded to an int.
     */
    private static float density = 1.0f;

    static {
        Resources system = Resources.getSystem();
        if (system != null) {
            density = system.getDisplayMetrics().density;
        }
    }

    public static int dp2px(float dpValue) {
        long t = System.currentTimeMillis();
        // Adding 0.5 before the int cast rounds halves up for positive values: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        int res = (int)(dpValue * density + 0.5F);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567725018L + 230L)) {
            System.out.println(cost + "ms)");
        }
        return res;
    }

    public static int px2dp(float pxValue) {
        long t = System.currentTimeMillis();
        int res = (int)(pxValue / density + 0.5F);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567725018L + 230L)) {
            System.out.println(cost + "ms)");
        }
        return res;
    }
}
