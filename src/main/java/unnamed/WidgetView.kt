package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** A list of the user's widgets (MyWidgetAct), as ThemePresenter.loadWidgets answers it. */
interface WidgetView {
    fun showWidgets(list: ArrayList<WidgetBean>) {}

    fun onErrorCode(code: Int) {}
}
