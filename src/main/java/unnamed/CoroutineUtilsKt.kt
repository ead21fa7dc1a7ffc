package unnamed

import kotlin.coroutines.Continuation

/**
 * 返回经过拦截的 continuation
 */
fun <T> Continuation<in T>.intercepted(): Continuation<T> =
    ContinuationIntrinsics.intercepted(this)
