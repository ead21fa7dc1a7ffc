package unnamed

import androidx.annotation.Keep

/**
 * The VIP pop-up chances left (saved as JSON by AdManager and OpenVipDialog): the day they were last used, how many
 * remain, and whether they were counted for a first-day user.
 */
@Keep
data class VipPopupRecord(var date: String = "", var count: Int = 0, var firstDay: Boolean = false)
