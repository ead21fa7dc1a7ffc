/*
 * Helper functions that build, combine, inspect and cancel coroutine scopes. Scopes are made by
 * wrapping a context in ContextScope, and a Job is added when the context has none. Cancellation
 * and the active check both look up the scope's Job under Job.Key. coroutineScope starts its block
 * undispatched on a ScopeCoroutine tied to the caller's continuation.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.InlineMarker

fun newScope(context: CoroutineContext): CoroutineScope {
    val enhancedContext: CoroutineContext
    // Adding a job when none is present gives the new scope a Job, which cancelScope needs.
    if (context[Job.Key] == null) {
        enhancedContext = context.plus(createJob())
    } else {
        enhancedContext = context
    }
    return ContextScope(enhancedContext)
}

fun cancelScope(scope: CoroutineScope, cause: CancellationException? = null) {
    val job = scope.coroutineContext[Job.Key]
    if (job != null) {
        job.cancel(cause)
        return
    }
    // Scopes built without a job, for example via plusScope on a jobless context, end up here.
    throw IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString())
}

fun currentContext(continuation: Continuation<in CoroutineContext>): Any? {
    return continuation.context
}

fun ensureScopeActive(scope: CoroutineScope) {
    ensureContextActive(scope.coroutineContext)
}

fun plusScope(scope: CoroutineScope, context: CoroutineContext): CoroutineScope {
    return ContextScope(scope.coroutineContext.plus(context))
}

private fun unusedContext(continuation: Continuation<in CoroutineContext>): Any? {
    InlineMarker.mark(3)
    throw NullPointerException()
}

fun cancelWithMessage(scope: CoroutineScope, msg: String, cause: Throwable? = null) {
    cancelScope(scope, createCancellationException(msg, cause))
}

fun <R> coroutineScope(
    block: Lambda2<in CoroutineScope, in Continuation<in R>, out Any?>,
    continuation: Continuation<in R>
): Any? {
    val coroutine = ScopeCoroutine(continuation.context, continuation)
    val result = startUndispatchedOrReturn(coroutine, coroutine, block)
    // A suspended start is reported to the coroutine probe before the suspension marker is
    // returned.
    if (result === COROUTINE_SUSPENDED) {
        probeCoroutineSuspended(continuation)
    }
    return result
}

fun newDefaultScope(): CoroutineScope {
    // A supervisor job lets one child fail without cancelling its siblings; work runs on the main
    // dispatcher.
    return ContextScope(createSupervisorJob().plus(Dispatchers.getMain()))
}

// Intentionally empty.
fun scopeMarker(scope: CoroutineScope) {
}

fun isScopeActive(scope: CoroutineScope): Boolean {
    val job = scope.coroutineContext[Job.Key]
    // A scope without a job is treated as always active.
    return if (job != null) job.isActive else true
}
