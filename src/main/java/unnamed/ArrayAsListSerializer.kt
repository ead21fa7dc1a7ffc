/*
 * Serializes an Array as a list by supplying array-specific hooks to ArrayLikeSerializer. A
 * growable ArrayList serves as the builder, and the array is the final result. The kClass is kept
 * so the finished list can be turned into a typed array at the end. The descriptor reports a list
 * shape built over the element descriptor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class ArrayAsListSerializer<ElementKlass, Element : ElementKlass>(
    private val kClass: KClass<ElementKlass>,
    eSerializer: KSerializer<Element>
) : ArrayLikeSerializer<Element, Array<Element>, ArrayList<Element>>(eSerializer) {
    override val descriptor: SerialDescriptor = ListLikeDescriptor(eSerializer.descriptor)

    override fun Array<Element>.toBuffer(): ArrayList<Element> = ArrayList(this.asList())
    override fun ArrayList<Element>.setBufferCapacity(size: Int) {
        ensureCapacity(size)
    }

    override fun Array<Element>.bufferSize(): Int = size
    override fun ArrayList<Element>.toResult(): Array<Element> = toArrayOf(kClass)
    override fun Array<Element>.bufferIterator(): Iterator<Element> = iterator()
    override fun ArrayList<Element>.builderSize(): Int = size
    override fun emptyBuilder(): ArrayList<Element> = arrayListOf()
    override fun ArrayList<Element>.insertBuilderElement(index: Int, element: Element) {
        add(index, element)
    }
}
