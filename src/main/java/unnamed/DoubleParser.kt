package unnamed

/** Reads a decimal number from text (coordinates in the city lists); null when the text is not one. */
object DoubleParser {
    @JvmStatic
    fun toDoubleOrNull(text: String?): Double? = text?.trim()?.toDoubleOrNull()
}
