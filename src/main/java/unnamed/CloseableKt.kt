/*
 * Closes a possibly null Closeable after a block runs, so that a close failure never hides the
 * block's own exception. use records what the block throws, rethrows it, and in finally either
 * calls closeFinally or applies the same null, no-error and error cases inline.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Closeable
import kotlin.internal.InlineOnly

@PublishedApi
@SinceKotlin("1.1")
internal fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // Both failures survive: the close error rides along as a suppressed exception of the
            // one already thrown.
            cause.addSuppressed(closeException)
        }
}

@InlineOnly
inline fun <T : Closeable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        when {
            isApiVersionAtLeast(1, 1, 0) -> closeFinally(exception)
            this == null -> {}
            exception == null -> close()
            else ->
                try {
                    close()
                } catch (closeException: Throwable) {
                    // the original exception is rethrown, this one is dropped
                }
        }
    }
}
