package unnamed

/** A value made on first use, once, whichever thread asks first. */
fun <T> safeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
