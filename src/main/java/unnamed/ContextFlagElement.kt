/*
 * Coroutine context element, looked up by its companion key, that holds a mutable active flag.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class ContextFlagElement : ContextElementBase(Key) {
    companion object Key : CoroutineContext.Key<ContextFlagElement>

    @JvmField
    var active: Boolean = false
}
