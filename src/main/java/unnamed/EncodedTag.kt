/*
 * Wraps a decoded string in a tag. The constructor is private, so only the companion's accessors
 * can create one.
 */
package unnamed

class EncodedTag private constructor(
    val encoded: String
) {
    companion object {
        /**
         * Each accessor is a getter, so every read calls StringDecoder.decrypt again and returns a
         * new instance. Equality is by identity here, so compare tags through encoded.
         */
        val first: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("AQ=="))
        val second: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("AA=="))
        val third: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("Ag=="))
        val fourth: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("Aw=="))
        /**
         * The only accessor that skips decoding; it wraps the literal as is.
         */
        val empty: EncodedTag
            get() = EncodedTag("")
        val fifth: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("BQ=="))
        val sixth: EncodedTag
            get() = EncodedTag(StringDecoder.decrypt("BA=="))
    }
}
