package unnamed

import androidx.fragment.app.Fragment

/** One bottom tab of the main page: its page, its title and its two icons. */
class TabBean(
    val code: String,
    val title: String,
    val iconRes: Int,
    val selectedIconRes: Int,
    val fragment: Fragment?,
)
