/*
 * Cancellation handler that cancels the stored slot index in a semaphore segment when a pending
 * acquire is cancelled.
 */
package unnamed

class SemaphoreCancelHandler(
    private val segment: SemaphoreSegment,
    private val index: Int
) : AbstractSetBase() {

    override fun onCancellation(e: Throwable?) {
        segment.cancel(index)
    }

    /**
     * invoke forwards to onCancellation, so both entry points cancel the same slot.
     */
    override fun invoke(cause: Throwable?) = onCancellation(cause)

    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
