/*
 * Serializes a Set as a collection, decoding into an insertion-ordered LinkedHashSet that is
 * itself returned as the result, so element order survives a round trip.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class SetSerializer<E>(eSerializer: KSerializer<E>) :
    ArrayLikeSerializer<E, Set<E>, LinkedHashSet<E>>(eSerializer) {
    override val descriptor: SerialDescriptor = CollectionDescriptor(eSerializer.descriptor)

    override fun toBuilder(collection: Set<E>): LinkedHashSet<E> {
        // An incoming LinkedHashSet is reused as the builder; any other Set is copied into a new
        // one.
        return collection as? LinkedHashSet<E> ?: LinkedHashSet(collection)
    }

    override fun builderSize(builder: LinkedHashSet<E>) = builder.size

    override fun sizeOf(collection: Set<E>) = collection.size

    override fun builderIterator(collection: Set<E>): Iterator<E> = collection.iterator()

    override fun newBuilder(): LinkedHashSet<E> = LinkedHashSet()

    override fun toResult(builder: LinkedHashSet<E>): Set<E> {
        return builder
    }

    /**
     * The index is ignored and duplicates collapse: decoding 1, 1, 2 yields a set of size 2.
     */
    override fun insert(builder: LinkedHashSet<E>, index: Int, element: E) {
        builder.add(element)
    }

    override fun checkCapacity(builder: LinkedHashSet<E>, size: Int) {
        // A LinkedHashSet grows on its own.
    }
}
