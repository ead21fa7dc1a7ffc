package unnamed

/** A one-argument callback that answers with a result (a plain function type). */
typealias Callback1<P, R> = (P) -> R

/** Results of callbacks that answer with nothing. */
typealias VoidResult = Unit
typealias EmptyResult = Unit
typealias CallbackResult = Unit
