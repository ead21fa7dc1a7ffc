package unnamed

/** The text behind a hidden string (see [StringCipher.decrypt]); empty where it cannot be read. */
fun String.safeDecrypt(): String = try {
    StringCipher.decrypt(this) ?: ""
} catch (e: Exception) {
    ""
}
