package unnamed

import kotlin.BuilderInference
import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Creates an iterator whose values are calculated on demand by the suspendable [block].
 */
@SinceKotlin("1.3")
public fun <T> iterator(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Iterator<T> =
    SequenceBuilderIterator<T>().also { iterator ->
        val completion: Continuation<Unit> = block.createCoroutineUnintercepted(iterator, iterator)
        iterator.nextStep = completion
    }

/**
 * Creates a sequence that runs [block] anew through [iterator] on every iteration.
 */
@SinceKotlin("1.3")
public fun <T> sequence(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Sequence<T> =
    object : Sequence<T> {
        override fun iterator(): Iterator<T> = unnamed.iterator(block)
    }
