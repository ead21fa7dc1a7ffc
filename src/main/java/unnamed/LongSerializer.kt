/*
 * Serializes Kotlin Long as a primitive LONG named kotlin.Long, writing through encodeLong and
 * reading through decodeLong, with no conversion in between.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object LongSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Long) =
        encoder.encodeLong(value)

    override fun deserialize(decoder: Decoder): Long =
            decoder.decodeLong()
}
