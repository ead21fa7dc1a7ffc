package unnamed

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * The assorted bundle's desktop theme: the theme the app config names (assortedThemeId) is fetched while the screen
 * runs (resume), and "set" opens its icon dialog, where the chosen app icons go onto the launcher as shortcuts.
 */
class ThemeHelper(private val activity: AppCompatActivity) {
    private val presenter = ThemePresenter()
    private var theme: ThemeBean? = null
    private var loading = false
    private var resumed = false
    private var showWhenLoaded = false

    /** The screen runs: fetch the theme unless it is here already. */
    fun resume() {
        resumed = true
        if (theme == null) load()
    }

    /** The screen stops: a theme that comes in later opens no dialog. */
    fun pause() {
        resumed = false
    }

    /** Opens the theme's icon dialog (once the theme is here). */
    fun setWallpaper() {
        val bean = theme
        if (bean == null) {
            showWhenLoaded = true
            load()
        } else show(bean)
    }

    private fun load() {
        if (loading) return
        loading = true
        val id = AdManager.adConfig?.assortedThemeId ?: 0
        presenter.requestThemeDetail(id.toString()) { bean ->
            loading = false
            theme = bean
            if (bean != null && showWhenLoaded && resumed) {
                showWhenLoaded = false
                show(bean)
            }
        }
    }

    private fun show(bean: ThemeBean) {
        if ((activity as Activity).isFinishing) return
        DialogHelper.Builder(activity).asCustom(AssortedThemeSetIconAndWidgetDialog(activity, bean)).show()
    }
}
