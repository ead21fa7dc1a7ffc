/*
 * A node for a doubly linked list that can be changed without locks. `_next` holds null on the
 * tail, a successor, or the closed marker. Appends and closing both compare-and-set a null
 * `_next`. `helpRemove` then bridges removed nodes by linking their nearest alive neighbours.
 * Subclasses decide what `isRemoved` means.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly linked list node with next & prev links.
 */
public abstract class LockFreeNode<N : LockFreeNode<N>>(prev: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    private fun findNextAlive(): N {
        if (CoroutineDebug.isAssertionsEnabled() && isTail) throw AssertionError()
        var node: N = next!!
        while (node.isRemoved) {
            node = node.next!!
        }
        return node
    }

    /**
     * Follows `_prev` past removed nodes. It yields null when no alive predecessor exists.
     */
    private fun findPrevAlive(): N? {
        var node: N? = prev
        while (node != null && node.isRemoved) {
            node = node._prev as N?
        }
        return node
    }

    private fun getNextOrSelf(): Any? = _next

    public val prev: N?
        get() = _prev as N?

    // 已关闭时返回 null
    public val next: N?
        get() {
            val value = getNextOrSelf()
            // A closed node reports no successor, so `isTail` is true for it.
            if (value === LinkedListMarkers.closed()) return null
            return value as N?
        }

    public fun setNextIfNull(value: N): Boolean = NEXT_UPDATER.compareAndSet(this, null, value)

    /**
     * Succeeds only while `_next` is still null. Afterwards `setNextIfNull` fails, so nothing more
     * can be appended after this node.
     */
    public fun markRemoved(): Boolean =
        NEXT_UPDATER.compareAndSet(this, null, LinkedListMarkers.closed())

    public fun helpRemove() {
        if (CoroutineDebug.isAssertionsEnabled() && !isRemoved) throw AssertionError()
        if (CoroutineDebug.isAssertionsEnabled() && isTail) throw AssertionError()
        // Repeats until both chosen neighbours are still alive, because either may be removed
        // while the links are being rewritten.
        do {
            val prev = findPrevAlive()
            val next = findNextAlive()
            next._prev = prev
            if (prev != null) {
                prev._next = next
            }
        } while (next.isRemoved || (prev != null && prev.isRemoved))
    }

    public val isTail: Boolean
        get() = next == null

    /**
     * `lazySet` is an ordered write that other threads may see late.
     */
    public fun clearPrev() { PREV_UPDATER.lazySet(this, null) }

    public fun getNextOrFail(onFail: () -> Unit): N? {
        val value = getNextOrSelf()
        if (value === LinkedListMarkers.closed()) {
            // `onFail` is expected not to return. If it does, `KotlinNothingValueException` is
            // thrown.
            onFail.invoke()
            throw KotlinNothingValueException()
        }
        return value as N?
    }

    public abstract val isRemoved: Boolean

    private companion object {
        /**
         * The updaters find the fields by their string names, so renaming `_next` or `_prev`
         * breaks them at runtime.
         */
        val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_next")
        val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_prev")
    }
}
