@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Creates new hash-based [HashSet] using the provided [elements].
 * Set elements that are *equal* according to [Any.equals] collapse into a single element in the created set.
 *
 * The returned set preserves no specific iteration order.
 * Use [linkedHashSetOf] to create a set with predictable iteration order, or [setOf] to create a set which preserves the element order.
 *
 * Note that for small sets [hashSetOf] function might be faster than `HashSet(Collection)` constructor, because it doesn't have to copy the elements.
 */
public fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet(mapCapacity(elements.size)))

/**
 * Returns the shared read-only empty set.
 */
public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns this set if it's not `null` and the empty set otherwise.
 */
@kotlin.internal.InlineOnly
public inline fun <T> Set<T>?.orEmpty(): Set<T> = this ?: emptySet()

/**
 * Returns an empty new [MutableSet].
 * The returned set preserves the element iteration order.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun <T> mutableSetOf(): MutableSet<T> = LinkedHashSet()

/**
 * Returns an empty new [HashSet].
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun <T> createHashSet(): HashSet<T> = HashSet()

/**
 * Optimizes read-only set: Returns [EmptySet] if the set is empty and a single element set if has single element.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> {
    return when (size) {
        0 -> emptySet()
        1 -> singletonSetOf(iterator().next())
        else -> this
    }
}


/**
 * Returns an empty read-only set.
 */
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
public inline fun <E> setOf(): Set<E> = emptySet()


/**
 * Returns a new read-only set of given elements.
 * The returned set preserves the element iteration order.
 *
 * Elements of the set are iterated in the order they were specified.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Builds a new read-only [Set] by populating a [MutableSet] using the given [builderAction]
 * and returning a read-only set with the same elements.
 *
 * @param builderAction A function with receiver turning the set to build into a mutable set for its duration.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
public inline fun <E> buildSet(@BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    return buildSetResult(createSetBuilder<E>().apply(builderAction))
}

/**
 * Builds a new read-only [Set] like [buildSet], starting from a builder with the given [capacity].
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
public inline fun <E> buildSetWithCapacity(capacity: Int, @BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    return buildSetResult(createSetBuilderWithCapacity<E>(capacity).apply(builderAction))
}

/**
 * Returns an empty new [LinkedHashSet].
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun <T> createLinkedHashSet(): LinkedHashSet<T> = LinkedHashSet()

/**
 * Returns a set containing only [element] if it is not `null`, otherwise an empty set.
 */
@SinceKotlin("1.4")
public fun <T : Any> setOfNotNull(element: T?): Set<T> = if (element != null) singletonSetOf(element) else emptySet()

/**
 * Creates new linked hash set using the provided [elements], skipping `null` elements.
 *
 * Set elements that are *equal* according to [Any.equals] collapse into a single element in the created set.
 *
 * The returned set preserves the iteration order of the specified elements.
 */
@SinceKotlin("1.4")
public fun <T : Any> linkedSetOf(vararg elements: T?): Set<T> = elements.filterNotNullTo(LinkedHashSet())

/**
 * Creates new linked hash set using the provided [elements].
 * LinkedHashSet's size is calculated via [mapCapacity] function to minimize memory usage.
 *
 * Set elements that are *equal* according to [Any.equals] collapse into a single element in the created set.
 *
 * The returned set preserves the iteration order of the specified elements.
 */
public fun <T> linkedSetOfSized(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/**
 * Creates new linked hash set using the provided [elements].
 *
 * Set elements that are *equal* according to [Any.equals] collapse into a single element in the created set.
 *
 * The returned set preserves the iteration order of the specified elements.
 *
 * Note that for small sets [linkedHashSetOf] function might be faster than `LinkedHashSet(Collection)` constructor, because it doesn't have to copy the elements.
 */
public fun <T> linkedHashSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))
