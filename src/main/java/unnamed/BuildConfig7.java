/*
 * Holds compile-time constants for a release build with debugging disabled.
 */
package unnamed;

public final class BuildConfig7 {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.yalantis.ucrop";
}
