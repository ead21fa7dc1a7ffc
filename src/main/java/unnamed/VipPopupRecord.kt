package unnamed

import androidx.annotation.Keep

/** The VIP pop-up chances left (saved as JSON by AdManager): the day they were last used and how many remain. */
@Keep
data class VipPopupRecord(var date: String = "", var count: Int = 0)
