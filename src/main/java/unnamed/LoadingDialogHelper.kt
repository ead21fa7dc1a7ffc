package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import com.lxj.xpopup.core.BasePopupView
import java.util.WeakHashMap

/** Shows one waiting dialog per activity while something loads, and takes it away again. */
object LoadingDialogHelper {
    private val shown = WeakHashMap<Activity, BasePopupView>()

    fun show(text: String, activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        dismiss(activity)
        shown[activity] = DialogHelper.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadingDialog(activity, text))
            .show()
    }

    fun dismiss(activity: Activity) {
        shown.remove(activity)?.dismiss()
    }
}
