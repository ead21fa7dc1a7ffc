package unnamed

/** Two-digit month and day numbers for the clock widgets' date line (3 → "03"). */
object DateNumberFormatter {
    @JvmStatic
    fun format(number: Int): String = if (number in 0..9) "0$number" else number.toString()
}
