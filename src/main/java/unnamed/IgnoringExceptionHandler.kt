/*
 * Parent-linked job that declines every exception by returning false.
 */
package unnamed

/**
 * 忽略异常处理器
 * 对传入的异常一律不处理
 */
class IgnoringExceptionHandler(key: ParentJob?) : ParentLinkedJob(key) {
    
    override fun handleException(throwable: Throwable): Boolean {
        // 不处理异常，返回 false
        return false
    }
}
