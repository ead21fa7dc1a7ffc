package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Creates new [CoroutineExceptionHandler] instance that passes every exception to [handler].
 */
public inline fun createCoroutineExceptionHandler(
    crossinline handler: (CoroutineContext, Throwable) -> Unit
): CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handler.invoke(context, exception)
        }
    }

/**
 * Returns [originalException] if it is the same as [thrownException]; otherwise wraps [thrownException]
 * in a new exception that carries [originalException] as suppressed.
 */
public fun handlerException(originalException: Throwable, thrownException: Throwable): Throwable {
    if (originalException === thrownException) return originalException
    val runtimeException = RuntimeException("Exception while trying to handle coroutine exception", thrownException)
    runtimeException.addSuppressed(originalException)
    return runtimeException
}

/**
 * Invokes `handleException` on the CoroutineExceptionHandler found in the context passed as a parameter.
 * If not found, passes the exception to [handleCoroutineExceptionImpl].
 *
 * If an exception is thrown by the handler, the merged exception is passed to
 * [handleCoroutineExceptionImpl] so that it is not lost.
 */
@InternalCoroutinesApi
public fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
       val exh = context[CoroutineExceptionHandler]
        if(exh != null){
            exh.handleException(context, exception)
            return
        }
    } catch (thrownException: Throwable) {
        // Report exception that occurred inside exception handler directly
        handleCoroutineExceptionImpl(context, handlerException(exception, thrownException))
        return
    }
    handleCoroutineExceptionImpl(context, exception)
}
