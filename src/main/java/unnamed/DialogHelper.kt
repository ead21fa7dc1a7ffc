package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** The app's builder of popups (XPopup's Builder): options first, then [Builder.asCustom] and show(). */
class DialogHelper {
    class Builder(private val context: Context) {
        private var dismissOnTouchOutside: Boolean? = null
        private var dismissOnBackPressed: Boolean? = null

        fun dismissOnTouchOutside(value: Boolean): Builder {
            dismissOnTouchOutside = value
            return this
        }

        fun dismissOnBackPressed(value: Boolean): Builder {
            dismissOnBackPressed = value
            return this
        }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            dismissOnTouchOutside?.let { popupView.popupInfo.isDismissOnTouchOutside = it }
            dismissOnBackPressed?.let { popupView.popupInfo.isDismissOnBackPressed = it }
            return popupView
        }
    }
}
