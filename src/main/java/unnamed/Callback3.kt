package unnamed

/**
 * Two-way result callback. Implementers override onSuccess and one of the failure names their code uses;
 * the code that reports a failure calls onFailure, which reaches whichever of them is overridden.
 */
interface Callback3<T> {
    fun onSuccess(t: T)

    fun onFailure(t: T) = onFailed(t)

    fun onFailed(t: T) = onFail(t)

    fun onFail(t: T) {}
}
