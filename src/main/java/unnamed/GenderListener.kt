package unnamed

/** GenderDialog's answer: the gender text chosen, or null when the dialog was closed. */
interface GenderListener {
    fun onGenderResult(gender: String?)
}
