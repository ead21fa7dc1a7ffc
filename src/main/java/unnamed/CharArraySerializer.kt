/*
 * Serializes a CharArray as a collection of Char elements: encoding writes each char at its own
 * index, and decoding appends chars one by one to a CharArrayBuilder seeded from the array.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object CharArraySerializer : ArraySerializer<Char, CharArray, CharArrayBuilder>(Char.serializer()),
    KSerializer<CharArray> {
    override fun empty() = CharArray(0)
    override fun sizeOf(content: CharArray) = content.size
    override fun toBuilder(content: CharArray) = CharArrayBuilder(content)
    override fun readInto(decoder: Decoder2, index: Int, builder: CharArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeCharElement(descriptor, index))
    }

    /**
     * Only the first size chars are written, so size must not exceed content.size.
     */
    override fun writeContent(encoder: Encoder2, content: CharArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeCharElement(descriptor, i, content[i])
        }
    }
}
