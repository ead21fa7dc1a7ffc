package unnamed

/** Action on one value. */
fun interface Action1<T> {
    fun call(t: T)
}
