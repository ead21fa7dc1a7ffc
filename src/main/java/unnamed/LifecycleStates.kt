package unnamed

/**
 * 状态字符串常量
 */
object LifecycleStates {
    /**
     * 已创建状态
     */
    const val CREATED: String = "CREATED"

    /**
     * 已暂停状态
     */
    const val SUSPENDED: String = "SUSPENDED"

    /**
     * 运行中状态
     */
    const val RUNNING: String = "RUNNING"
}
