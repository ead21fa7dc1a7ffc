/*
 * Reads and writes persisted flags in the store returned by BitmapFileHelper.getStore(), under
 * keys decoded by StringCipher. The boolean getters default to true when a key is unset, and each
 * mark method writes false. isNewDay compares the current day of year with a stored integer.
 */
package unnamed

import java.util.Calendar

object PreferenceFlags {
    fun isAdShown(): Boolean {
        return BitmapFileHelper.getStore().getBoolean(
            StringCipher.decrypt(""), true
        )
    }

    fun markAdShown() {
        BitmapFileHelper.getStore().put(
            StringCipher.decrypt(""),false
        )
    }

    fun isBannerShown(): Boolean{
        return BitmapFileHelper.getStore().getBoolean(
            StringCipher.decrypt(""), true
        )
    }

    // 오늘 날짜 저장
    fun saveToday() {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        BitmapFileHelper.getStore().put(
            StringCipher.decrypt(""), today
        )
    }

    fun isTipShown(): Boolean{
        return BitmapFileHelper.getStore().getBoolean(
            StringCipher.decrypt(""), true
        )
    }

    fun markTipShown() {
        BitmapFileHelper.getStore().put(
            StringCipher.decrypt(""),false
        )
    }

    // 오늘이 새로운 날인지 확인
    fun isNewDay(): Boolean{
        val lastDay = BitmapFileHelper.getStore().getInt(
            StringCipher.decrypt(""), 0
        )
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // An unset value reads as 0, which no real day of year (1 to 366) equals, so the first
        // check counts as new. Because day of year repeats each year, a value stored on day 45
        // also matches day 45 of the next year.
        return today != lastDay
    }

    fun markRecordCleared() {
        BitmapFileHelper.getStore().put(
            StringCipher.decrypt(""),false
        )
    }
}
