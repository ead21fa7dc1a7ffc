package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

/** The app's popup builder: XPopup's builder (over the XPopup stand-in in stubs/), under the app's name. */
class DialogHelper private constructor() {
    /** Collects the options of one popup; asCustom hands them to the popup, which the caller then shows. */
    open class Builder(@Suppress("unused") private val context: Context) {
        private val info = PopupInfo()

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.isDismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.isDismissOnBackPressed = dismiss }

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.popupInfo = info
            return popup
        }
    }

    /** The same builder under the second name some callers use. */
    class DialogBuilder(context: Context) : Builder(context)
}
