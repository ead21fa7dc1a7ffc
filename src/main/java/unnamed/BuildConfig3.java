/*
 * Compile-time constants describing a release build of a library module: debugging disabled, plus
 * fixed application and package identifiers, build type, flavor and version values.
 */
package unnamed;

public final class BuildConfig3 {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "de.hdodenhof.circleimageview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "de.hdodenhof.circleimageview";
}
