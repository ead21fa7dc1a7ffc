package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** Shows one popup view over the activity of the given context: Builder(context).setDialog(view).show(). */
class PopupDialog private constructor() {
    class Builder(private val context: Context) {
        private var dialog: BasePopupView? = null

        fun setDialog(dialog: BasePopupView): Builder {
            this.dialog = dialog
            return this
        }

        fun show(): BasePopupView? = dialog?.show()
    }
}
