package unnamed

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** Makes ids: this installation's device id when none is stored yet (PrivacyManager keeps it), and ad session numbers. */
object IdGenerator {
    private val next = AtomicInteger(0)

    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString().replace("-", "")

    /** The next ad session number of this run (1, 2, …). */
    @JvmStatic
    fun nextId(): Int = next.incrementAndGet()
}
