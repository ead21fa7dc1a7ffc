/*
 * Holds fixed build constants for a release build with debugging off.
 */
package unnamed;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talratra.guang.adsource.baidusource";
    public static final String BUILD_TYPE = "release";
    /**
     * The version code is a plain integer, while the version name is a separate string.
     */
    public static final int VERSION_CODE = 30902;
    public static final String VERSION_NAME = "3.9.0.2";
}
