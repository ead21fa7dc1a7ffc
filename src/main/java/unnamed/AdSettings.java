/*
 * Holds one ad's controller and price alongside a label fixed at construction, and exposes four
 * string constants whose values StringCipher.decrypt computes when the class is initialised.
 */
package unnamed;

/**
 * @Description 广告设置类，包含广告控制器、价格和标签。
 */
public class AdSettings {

    public static final String KEY_PRIMARY = StringCipher.decrypt("");
    public static final String KEY_SECONDARY = StringCipher.decrypt("");
    public static final String KEY_TERTIARY = StringCipher.decrypt("");
    public static final String KEY_QUATERNARY = StringCipher.decrypt("");

    // 广告控制器
    public AbstractAdController controller;
    // 广告的价格
    public double price;
    // 标签，构造时传入
    public final String label;

    /**
     * 构造方法，初始化广告设置，设置广告的标签。
     *
     * @param label 标签
     */
    public AdSettings(String label) {
        this.label = label;
    }
}
