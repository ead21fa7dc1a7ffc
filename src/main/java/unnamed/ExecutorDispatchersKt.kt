/*
 * Converts between executors and coroutine dispatchers in both directions, unwrapping an existing
 * wrapper instead of nesting a new one.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

@JvmName(name = "from")
fun fromExecutorService(service: ExecutorService): ExecutorCoroutineDispatcher {
    return ExecutorCoroutineDispatcherImpl(service)
}

@JvmName(name = "from")
fun fromExecutor(executor: Executor): CoroutineDispatcher {
    // An executor made by asExecutor gives back its original dispatcher, so a round trip does not
    // stack wrappers.
    return (executor as? DispatcherExecutor)?.dispatcher ?: ExecutorCoroutineDispatcherImpl(executor)
}

fun asExecutor(dispatcher: CoroutineDispatcher): Executor {
    // A dispatcher that already owns an executor exposes it directly; otherwise it is wrapped.
    return (dispatcher as? ExecutorCoroutineDispatcher)?.executor ?: DispatcherExecutor(dispatcher)
}

// Intentionally empty.
@ExperimentalCoroutinesApi
fun experimentalMarker() {
}
