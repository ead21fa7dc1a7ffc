/*
 * Walks Int values from `first` toward `last` by `step`, boxing them in `next()`. The iterator
 * starts empty if a positive step sees `first` after `last`, or a non-positive step sees it
 * before. In that case `next` starts at `last`.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

@SinceKotlin("1.3")
class IntRangeIterator private constructor(first: Int, last: Int, step: Int) : Iterator<Any> {
    private val finalElement: Int = last
    private var hasNextFlag: Boolean
    private val step: Int
    private var next: Int

    init {
        val order = IntMath.compare(first, last)
        hasNextFlag = if (step > 0) order <= 0 else order >= 0
        this.step = UIntMath.create(step)
        this.next = if (hasNextFlag) first else last
    }

    constructor(first: Int, last: Int, step: Int, marker: DefaultConstructorMarker?) : this(first, last, step)

    public override fun hasNext(): Boolean = hasNextFlag

    public override fun next(): Any = UIntMath.box(nextInt())

    public fun nextInt(): Int {
        val value: Int = next

        // For first 1, last 5 and step 2 the values are 1, 3, 5. Returning 5 clears the flag, and
        // any further call throws.
        if (value == finalElement) {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        }
        else {
            next = UIntMath.create(step + value)
        }

        return value
    }
}
