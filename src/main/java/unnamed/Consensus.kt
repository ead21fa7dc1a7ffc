/*
 * Settles a single value once across threads. The first compareAndSet away from UNDECIDED wins,
 * and every later attempt reads back the stored result. Each decide call runs prepare only while
 * the value is still undecided, then calls complete with the outcome.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
public abstract class Consensus<T : Any?> : LockFreeOperation(){
    companion object {
        private val CONSENSUS_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(Consensus::class.java, Any::class.java, "_consensus")
    }

    @Volatile
    private var _consensus: Any = UNDECIDED

    val consensusValue: Any? get() = _consensus

    val isDecided: Boolean get() = _consensus !== UNDECIDED

    abstract fun prepare(value: T): Any?

    open fun retainedSize(): Long = 0L
    abstract fun complete(value: T, result: Any?)

    override fun decide(decision: Any?): Any? {
        var result: Any? = _consensus
        // prepare runs only when no decision is known yet, and its output becomes the candidate
        // handed to tryDecide.
        if (result === UNDECIDED) result = tryDecide(prepare(decision as T))
        complete(decision as T, result)
        return result
    }

    override val asSelf: Consensus<*>
        get() = this

    fun tryDecide(decision: Any?): Any? {
        if (DebugFlags.assertionsEnabled() && decision === UNDECIDED) throw AssertionError() // cannot decide with the undecided marker
        if (_consensus !== UNDECIDED) return _consensus // quick-path check for known decision
        // A failed compareAndSet means another thread decided first, so that thread's stored value
        // is returned instead.
        return if (CONSENSUS_UPDATER.compareAndSet(this, UNDECIDED, decision)) decision else _consensus
    }
}
