/*
 * Callback contract for progress counts, each produced item, and completion.
 */
package unnamed

interface ProgressListener<T> {
    fun onProgress(current: Int, total: Int)
    fun onItem(item: T)
    fun onComplete()
}
