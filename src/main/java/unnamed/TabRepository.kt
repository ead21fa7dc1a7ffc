/*
 * Each getTabBeans call builds the tab list anew, so each call also creates new fragments. A
 * logged-in user's skin tabs are used when the helper returns a non-empty list. Otherwise the
 * server's list is filtered to the known codes and each code goes through create. When no known
 * code remains, the four default codes are used instead. getDefaultTabIndex then picks the start
 * tab from the list that was built.
 */
package unnamed

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.magic.EffectsFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

/**
 * The main page's bottom tabs: those the server listed at launch (UserSessionManager.mainTab), by their codes,
 * else home, theme, widget and mine. In the nature mode the skin's tabs (its INatureTabHelper, found through ARouter)
 * stand instead; without them, the nature mine page.
 */
object TabRepository {
    const val HOME = "home"
    const val INTERACT = "interact"
    const val EFFECTS = "effects"
    const val THEME = "theme"
    const val WIDGET = "widget"
    const val MINE = "mine"

    private val DEFAULT_CODES = listOf(HOME, THEME, WIDGET, MINE)

    @JvmStatic
    fun getTabBeans(): ArrayList<TabBean> {
        // Skin tabs are looked up only for a logged-in user; an empty skin list counts as none and
        // falls through to the normal tabs.
        if (UserSessionManager.isUserLoggedIn()) {
            NatureHelperProvider.getTabHelper()?.getTabs()?.takeIf { it.isNotEmpty() }?.let { skin ->
                return skin.mapTo(ArrayList()) { TabBean(it.title, it.title, it.normalIcon, it.selectedIcon, it.fragment) }
            }
        }
        // Unknown or null codes are dropped here, so the !! below cannot fail and create only ever
        // sees a known code; for example, a list of home, shop and mine yields home and mine.
        val listed = UserSessionManager.mainTab?.tabList.orEmpty().filter { it.code in KNOWN }
        val tabs = ArrayList<TabBean>()
        if (listed.isEmpty()) {
            DEFAULT_CODES.forEach { tabs.add(create(it, null)) }
        } else {
            listed.forEach { tabs.add(create(it.code!!, it.name)) }
        }
        return tabs
    }

    /** The home tab when there is one, else the first. */
    @JvmStatic
    fun getDefaultTabIndex(tabs: List<TabBean>): Int = tabs.indexOfFirst { it.code == HOME }.coerceAtLeast(0)

    private val KNOWN = setOf(HOME, INTERACT, EFFECTS, THEME, WIDGET, MINE)

    private fun create(code: String, name: String?): TabBean {
        val app = AppCore.getApplication()
        // A non-empty name from the server replaces the built-in string resource.
        fun title(res: Int) = if (name.isNullOrEmpty()) app.getString(res) else name
        // Because codes are filtered to KNOWN first, the else branch only ever receives MINE; a
        // logged-in user gets the nature mine page there.
        return when (code) {
            HOME -> TabBean(code, title(R.string.tab_home), R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected, MainFragment())
            INTERACT -> TabBean(code, title(R.string.tab_interact), R.drawable.ic_tab_interact, R.drawable.ic_tab_interact_selected, InteractFragment())
            EFFECTS -> TabBean(code, title(R.string.tab_effects), R.drawable.ic_tab_effects, R.drawable.ic_tab_effects_selected, EffectsFragment())
            THEME -> TabBean(code, title(R.string.tab_theme), R.drawable.ic_tab_theme, R.drawable.ic_tab_theme_selected, ThemeFragment())
            WIDGET -> TabBean(code, title(R.string.tab_widget), R.drawable.ic_tab_widget, R.drawable.ic_tab_widget_selected, WidgetFragment())
            else -> TabBean(
                code, title(R.string.tab_mine), R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_selected,
                if (UserSessionManager.isUserLoggedIn()) NatureMineFragment() else MineFragment()
            )
        }
    }
}
