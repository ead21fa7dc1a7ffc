package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * The editable preview of a saved widget on the detail screen. The options panel reports a picked background
 * through [setColorChoose] and a picked text colour through [setTextColor]; each style overrides the
 * step it handles (setColorChoose, setBackgroundColor or updateBackgroundColor; setTextColor or
 * updateTextColor), and the steps before it hand the choice on.
 */
abstract class EditProvider(info: WidgetInfo) : WidgetHolder(info) {

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {
        setBackgroundColor(colorChoose)
    }

    open fun setBackgroundColor(colorChoose: BackgroundColorChoose) {
        updateBackgroundColor(colorChoose)
    }

    override fun setTextColor(colorBean: ColorBean) {
        updateTextColor(colorBean)
    }

    /** Keeps the edited options in the saved widget: the options are what [getWidgetCode] returns. */
    open fun onSave() {
        getWidgetConfigAndSync()
    }

    open fun saveWidget() {
        onSave()
    }

    open fun getConfigJson(): String = getWidgetCode()
}
