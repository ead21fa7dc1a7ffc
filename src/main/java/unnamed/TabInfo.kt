package unnamed

import androidx.fragment.app.Fragment

/** One bottom tab a skin provides (INatureTabHelper): its title, page and icons. */
class TabInfo {
    var title: String = ""
    var fragment: Fragment? = null
    var normalIcon: Int = 0
    var selectedIcon: Int = 0
}
