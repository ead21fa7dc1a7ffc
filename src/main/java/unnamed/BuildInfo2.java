package unnamed;

/**
 * 构建信息类，存储构建参数及版本信息
 */
public final class BuildInfo2 {

    /**
     * 是否处于调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * 构建类型，如"debug"、"release"
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 内部版本号（整数形式）
     */
    public static final int VERSION_CODE = 30921;

    /**
     * 版本名称（字符串形式）
     */
    public static final String VERSION_NAME = "3.9.2.1";

    /**
     * 广告资源包名
     */
    public static final String SOURCE_PACKAGE = "com.talratra.guang.adsource.csjsource";
}
