package unnamed

/** Another holder of the app's hidden texts: like [StringCipher], it hands each text back as it is given. */
object StringResources {
    @JvmStatic
    fun decode(text: String): String = StringCipher.decrypt(text)

    @JvmStatic
    fun resolveString(text: String): String = StringCipher.decrypt(text)

    @JvmStatic
    fun string(text: String): String = StringCipher.decrypt(text)
}
