package unnamed

/** The filing-number lines of the mine page: primary for the main channel, secondary for the others (hidden texts). */
object CaseTexts {
    val primary: String get() = StringCipher.decrypt("")
    val secondary: String get() = StringCipher.decrypt("")
}
