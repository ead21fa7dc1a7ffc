/*
 * Hands out increasing Long numbers, each one unique even when several threads call at once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

/**
 * 线程安全的递增计数器
 * 计数初值为1
 */
class NumberGenerator {
    @Volatile
    private var number: Long = 1L

    /**
     * 获取下一个数字
     * 线程安全的自增操作
     *
     * @return 递增后的数字
     */
    fun nextNumber(): Long {
        // Atomically adds one and returns the new value, so because the field starts at 1 the
        // first call returns 2.
        return numberUpdater.incrementAndGet(this)
    }

    /**
     * The updater finds the field by the name "number", which must stay a volatile Long field of
     * this class, or creating the updater fails.
     */
    companion object {
        // 使用AtomicLongFieldUpdater确保原子性
        private val numberUpdater: AtomicLongFieldUpdater<NumberGenerator> =
            AtomicLongFieldUpdater.newUpdater(NumberGenerator::class.java, "number")
    }
}
