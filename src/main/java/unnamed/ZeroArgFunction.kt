package unnamed

/** A function of no arguments (a plain function type). */
typealias ZeroArgFunction<R> = () -> R
