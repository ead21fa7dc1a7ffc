package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

private const val LOADER_NAME = "kotlinx.coroutines.fast.service.loader"
private val FAST_SERVICE_ENABLED = true

private fun createMissingDispatcher(cause: Throwable? = null, hintOnError: String? = null): MissingDispatcher {
    if (FAST_SERVICE_ENABLED) return MissingDispatcher(cause, hintOnError)
    if (cause != null) throw cause
    missingMainDispatcherError()
}

/**
 * Tries to create the main dispatcher using provided [factory].
 * If an exception occurred during the creation, dispatcher is replaced with a [MissingDispatcher] stub.
 */
@InternalCoroutinesApi
public fun createMainDispatcher(factory: DispatcherFactory, dispatchers: List<DispatcherFactory>): MainDispatcher =
    try {
        factory.createDispatcher(dispatchers)
    } catch (cause: Throwable) {
        createMissingDispatcher(cause, factory.hintOnError())
    }

/**
 * Checks whether [MainDispatcher] is missing, see [createMainDispatcher] for context.
 */
@InternalCoroutinesApi
public fun isMissing(dispatcher: MainDispatcher): Boolean =
    dispatcher.targetDispatcher() is MissingDispatcher

public fun missingMainDispatcherError(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

private fun ensureLoaded() {
}
