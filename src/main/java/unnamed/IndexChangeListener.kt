/*
 * Single-method callback, implementable by a lambda, that reports a new index.
 */
package unnamed

fun interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
