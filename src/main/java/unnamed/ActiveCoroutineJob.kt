/*
 * Unit-result coroutine job that hands every exception to handleCoroutineException with its
 * context and reports it handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class ActiveCoroutineJob(parentContext: CoroutineContext, active: Boolean)
    : CoroutineJobBase<Unit>(parentContext, true, active) {
    override fun handleException(e: Throwable): Boolean {
        handleCoroutineException(context, e)
        return true
    }
}
