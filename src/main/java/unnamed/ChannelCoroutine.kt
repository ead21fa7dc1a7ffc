/*
 * Runs a coroutine that is also the message channel it produces into. Every channel operation is
 * forwarded to the wrapped `_channel`, and `channel` returns this object, so senders go through
 * these overrides. Job events are tied to the channel. Closing the channel starts the coroutine.
 * Cancelling the job cancels the channel first. Normal completion closes the channel. The
 * `onUndeliveredElement` path closes the channel with the failure.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ReceiveChannel

public open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: MessageChannel<E>,
    active: Boolean
) : BaseCoroutine<Unit>(parentContext, false, active), ChannelProducerScope<E>, MessageChannel<E> {
    val _channel: MessageChannel<E> = channel

    init {
        // Uses the `ParentJob.Key` entry of the parent context, which may be absent, so parent
        // linkage happens at construction.
        initParentJob(parentContext[ParentJob.Key])
    }

    public override val channel: SendableChannel<E>
        get() = this

    public override val isClosedForSend: Boolean
        get() = _channel.isClosedForSend

    public override val isActive: Boolean get() = super.isActive

    override fun close(cause: Throwable?): Boolean {
        val closed = _channel.close(cause)
        // `start()` is called after every close, whether or not the delegate accepted it; the
        // result returned is the delegate's.
        start()
        return closed
    }

    @ExperimentalCoroutinesApi
    public override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        _channel.invokeOnClose(handler)
    }

    public override fun iterator(): SendSelectClause<E, SendableChannel<E>> =
        _channel.iterator()

    public override suspend fun send(element: E) {
        _channel.send(element)
    }

    public override fun sendOrSuspend(element: E): Any =
        _channel.sendOrSuspend(element)

    public override fun openSubscription(): ReceiveChannel<E> =
        _channel.openSubscription()

    // ChannelCoroutine always cancels delegate channel when cancelled itself.
    final override fun cancel(cause: CancellationException?) {
        // A null cause is replaced by a `JobCancellationException` that carries this coroutine as
        // its job.
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    public override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        // The delegate is cancelled before the job, using the same converted exception for both.
        _channel.cancel(exception)
        cancelImpl(exception)
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message =
        "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    /**
     * Hidden overload kept for binary callers; it cancels exactly like the other `cancel` and
     * always reports true.
     */
    final override fun cancel(cause: Throwable?): Boolean {
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }

    override fun onCompleted(value: Unit) {
        // Closes with no cause, so receivers see a normal end of stream.
        _channel.close()
    }

    override fun onUndeliveredElement(cause: Throwable, handled: Boolean) {
        // 委托通道未能以该异常关闭且异常未被处理时，交给协程异常处理
        if (!_channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess"))
    public override fun offer(element: E): Boolean =
        _channel.offer(element)
}
