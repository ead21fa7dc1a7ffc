package unnamed

/** Whether an app's pinyin initial is the letter picked on the fast index (case does not matter). */
fun matchesPinyin(pinyin: String?, letter: String?): Boolean =
    pinyin != null && letter != null && pinyin.equals(letter, ignoreCase = true)
