package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widget detail screen (WidgetDetailAct) as WidgetPresenter answers it. */
interface WidgetDetailListener {
    /** The widgets of the opened widget's category. */
    fun onWidgetsLoaded(list: MutableList<WidgetInfoBean>)

    /** The widget is unlocked (free, VIP or ad watched): 0 = save it to "My widgets", 1 = add it to the desktop. */
    fun onLoadFailed(errorCode: Int)

    /** A request failed. */
    fun onWeatherFetched(weatherCode: Int)

    /** The saved widget the screen was opened for. */
    fun onWidgetUpdated(info: WidgetInfo)

    /** The widget was stored: [result] 0 = saved, 1 = to be pinned to the desktop. */
    fun onWidgetIndexSet(info: WidgetInfo, result: Int)
}
