package unnamed

import android.content.Context

/** The app's popup builder (DialogHelper's) under the name the assorted screens use. */
class PopupDialogs private constructor() {
    class DialogBuilder(context: Context) : DialogHelper.Builder(context) {
        /** Whether the back key closes the popup. */
        fun setCancelable(cancelable: Boolean) = apply { dismissOnBackPressed(cancelable) }
    }
}
