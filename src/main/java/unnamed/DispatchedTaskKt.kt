/*
 * Resumes a dispatch task's delegate continuation according to an integer resume mode.
 * dispatchResume picks one of three paths: dispatch through the delegate's CoroutineDispatcher,
 * run on the thread's unconfined event loop, or resume in place through resumeWithResult.
 * resumeWithResult turns the task's taken state into a Result. On the undispatched path it
 * installs the continuation's thread context around the resume and restores it afterwards. The
 * mode constants and the isCancellableMode/isDirectMode helpers classify modes for these choices.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.NO_THREAD_CONTEXT
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

const val MODE_ATOMIC = 0

/**
 * dispatchResume rejects this value with an AssertionError when assertions are enabled.
 */
const val MODE_UNINITIALIZED: Int = -1

@PublishedApi
internal const val MODE_CANCELLABLE: Int = 1

const val MODE_DIRECT: Int = 2

const val MODE_UNDISPATCHED: Int = 4

fun <T> DispatchTask<T>.dispatchResume(mode: Int) {
    if (DebugFlags.assertionsEnabled) {
        if (mode == MODE_UNINITIALIZED) {
            throw AssertionError()
        }
    }
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED
    if (!undispatched) {
        if (delegate is DispatchedCont<*>) {
            // The dispatcher path needs both modes to agree on cancellability. For example, mode 1
            // with resumeMode 2 counts as cancellable on both sides and is dispatched, while mode
            // 0 with resumeMode 1 falls through to a direct resume.
            if (mode.isCancellableMode() == resumeMode.isCancellableMode()) {
                val dispatcher: CoroutineDispatcher = delegate.dispatcher
                val context = delegate.context
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, this)
                } else {
                    // When no dispatch is needed, the task runs through the thread's unconfined
                    // loop, so nested resumes are queued instead of growing the stack.
                    executeUnconfined()
                }
                return
            }
        }
    }
    resumeWithResult(delegate, undispatched)
}

// Queues the task if the thread's unconfined loop is already running, otherwise runs it here.
private fun <T> DispatchTask<T>.executeUnconfined() {
    val eventLoop: UnconfinedLoop = LocalLoop.current()
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
    } else {
        runUnconfinedEventLoop(eventLoop) { resumeWithResult(this.delegate, true) }
    }
}

internal inline fun DispatchTask<*>.runUnconfinedEventLoop(
    eventLoop: UnconfinedLoop,
    block: Function0<Unit>
) {
    // The use count is raised before the block runs and lowered in finally, so it stays balanced
    // even when the block or a queued event throws. Any throwable is passed to failWith instead of
    // propagating.
    eventLoop.incrementUseCount(true)
    try {
        try {
            block()
            // The loop drains queued unconfined events until processUnconfinedEvent reports none
            // left.
            while (eventLoop.processUnconfinedEvent()) {}
        } catch (exception: Throwable) {
            this.failWith(exception, null)
        }
    } finally {
        eventLoop.decrementUseCount(true)
    }
}

internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    this.resumeWith(
        kotlin.Result.failure(
            if (DebugFlags.stackTraceRecovery) {
                // Stack-trace recovery applies only when the flag is on and the continuation is a
                // CoroutineStackFrame.
                if (this is CoroutineStackFrame) {
                    exception.recoverStackTrace(this)
                } else {
                    exception
                }
            } else {
                exception
            }
        )
    )
}

internal fun <T> DispatchTask<T>.resumeWithResult(
    delegate: Continuation<T>,
    undispatched: Boolean
) {
    val state = takeState()
    // takeState consumes the stored state; a non-null exceptionalResult selects a failure Result.
    val exception: Throwable? = exceptionalResult(state)
    val result = if (exception != null) {
        kotlin.Result.failure<T>(exception)
    } else {
        kotlin.Result.success<T>(successfulResult(state))
    }
    if (undispatched) {
        // The undispatched path requires the delegate to be a DispatchedCont, otherwise this cast
        // throws.
        val dispatched: DispatchedCont<T> = (delegate as DispatchedCont<T>)
        val continuation = dispatched.continuation
        val context = continuation.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_CONTEXT) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // When updateUndispatchedCompletion returned a completion, that completion may take
            // over restoring the context. It is restored here only if there is none or
            // clearThreadContext returns true.
            if (undispatchedCompletion == null ||
                undispatchedCompletion.clearThreadContext()
            ) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal inline fun Int.isDirectMode(): Boolean {
    return (this == MODE_DIRECT)
}

internal inline fun Int.isCancellableMode(): Boolean {
    // Modes 1 and 2 are cancellable; 0, 4 and -1 are not.
    return if (this != MODE_CANCELLABLE) {
        this == MODE_DIRECT
    } else {
        true
    }
}
