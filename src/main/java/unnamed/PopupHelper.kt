package unnamed

import android.content.Context

/** The app's popup builder (DialogHelper) under the name some screens use. */
class PopupHelper private constructor() {
    class Builder(context: Context) : DialogHelper.Builder(context)

    class DialogBuilder(context: Context) : DialogHelper.Builder(context)
}
