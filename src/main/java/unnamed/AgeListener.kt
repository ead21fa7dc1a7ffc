package unnamed

/** AgeDialog's answer: the age chosen, or null when the dialog was closed. */
interface AgeListener {
    fun onAgeResult(age: String?)
}
