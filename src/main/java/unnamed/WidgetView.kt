package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * A screen that lists widgets: the first-generation styles (MyWidgetAct, through ThemePresenter.loadWidgets)
 * or the AirPods styles (AirpodsMainAct, through WidgetPresenter).
 */
interface WidgetView {
    fun showWidgets(list: ArrayList<WidgetBean>) {}

    fun onErrorCode(code: Int) {}

    /** The AirPods styles the backend offers. */
    fun onWidgetsLoaded(widgets: ArrayList<AirpodsItem>) {}

    fun onLoadError(errorType: Int) {}

    /** The chosen style is unlocked (free, VIP or ad watched): ask for the permissions, then apply. */
    fun showPermissionDialog(requestCode: Int) {}
}
