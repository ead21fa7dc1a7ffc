package unnamed

/**
 * 索引状态管理类
 * 保存两个索引位置，-1 表示无效
 */
class IndexState {
    /**
     * 第一个索引位置
     */
    var firstIndex: Int = -1

    /**
     * 第二个索引位置
     */
    var secondIndex: Int = -1

    /**
     * 重置所有索引为无效值
     */
    fun reset() {
        firstIndex = -1
        secondIndex = -1
    }
}
