/*
 * Serializes Kotlin Double as a primitive DOUBLE named kotlin.Double, passing values straight to
 * the encoder's encodeDouble and reading them back with decodeDouble, with no conversion in
 * between.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Double) =
        encoder.encodeDouble(value)

    override fun deserialize(decoder: Decoder): Double =
            decoder.decodeDouble()
}
