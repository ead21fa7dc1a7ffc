package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** The popup builder (DialogHelper's) under the names the magic screen uses. */
class DialogBuilder private constructor() {
    class Builder(context: Context) : DialogHelper.Builder(context) {
        /** Whether the back key closes the popup. */
        fun setCancelable(cancelable: Boolean) = apply { dismissOnBackPressed(cancelable) }

        fun setDialog(popup: BasePopupView): BasePopupView = asCustom(popup)
    }
}
