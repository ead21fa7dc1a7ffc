/*
 * Holds fixed build constants for a release build: debugging off, the application id, and the
 * version name and code.
 */
package unnamed;

public final class BuildConfig6 {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30944;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.talratra.guang.support";
    public static final String VERSION_NAME = "3.9.4.4";
}
