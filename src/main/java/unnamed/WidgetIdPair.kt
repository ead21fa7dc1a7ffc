package unnamed

/**
 * Widget ID 配对数据类
 * 用于映射系统 Widget ID 和应用内部 ID
 */
data class WidgetIdPair(
    /**
     * 系统 Widget ID
     */
    val appWidgetId: Int,

    /**
     * 应用内部的 Widget ID
     */
    val myAppWidgetPoId: Int
) {
    override fun toString(): String {
        return StringCipher.decrypt("") +
                appWidgetId +
                StringCipher.decrypt("") +
                myAppWidgetPoId +
                ")"
    }
}
