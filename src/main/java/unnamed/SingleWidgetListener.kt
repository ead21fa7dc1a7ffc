package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The super-widget detail screen (SuperWidgetDetailAct) as WidgetDetailPresenter and WidgetPresenter answer it. */
interface SingleWidgetListener {
    fun onWidgetInfoLoaded(info: WidgetInfoBean)

    fun onLoadError(code: Int)

    /** The widget is unlocked (free, VIP or ad watched). */
    fun onWidgetAdded(it: Int)

    /** The widget was saved; [it] is the stored row. */
    fun onEditData(it: WidgetInfo)
}
