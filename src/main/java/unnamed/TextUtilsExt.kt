package unnamed

/** Whether the two texts are the same (null equals only null), optionally ignoring case. */
fun isSameText(first: String?, second: String?, ignoreCase: Boolean = false): Boolean = first.equals(second, ignoreCase)

/** The text behind a hidden string (see [StringCipher.decrypt]); empty where it cannot be read. */
fun String.safeDecrypt(): String = try {
    StringCipher.decrypt(this) ?: ""
} catch (e: Exception) {
    ""
}
