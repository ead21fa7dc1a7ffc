package unnamed

/** Callback with one value. */
fun interface Callback2<T> {
    fun call(t: T)
}
