/*
 * Immutable holder that pairs a channel with its capacity, overflow policy and coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

internal class ChannelConfig<T>(
    @JvmField val channel: DataChannel<T>,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
    @JvmField val context: CoroutineContext
)
