/*
 * Holds compile-time build constants: a debug flag, library package, build type, flavor, and
 * version code and name.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "jp.wasabeef.glide.transformations";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 201;
    public static final String VERSION_NAME = "3.3.0";
}
