/*
 * Wraps a lambda as a Runnable whose run simply calls it.
 */
package unnamed

inline fun asRunnable(crossinline action: () -> Unit): Runnable {
    return object : Runnable {
        override fun run() {
            action()
        }
    }
}
