/*
 * Tracks the latest loading dialog. showLoading first dismisses the dialog still held, then shows
 * a new one that back presses and outside touches cannot close. dismissLoading closes it.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import java.lang.ref.WeakReference

object LoadingManager {
    /**
     * This is weak, so get() may return null, and each dismiss is then skipped.
     */
    private var dialogRef: WeakReference<LoadingDialog>? = null

    fun showLoading(msg: String = "", activity: Activity? = null) {
        dialogRef?.get()?.dismiss()

        val targetActivity: Activity = activity ?: ActivityUtils.getTopActivity()
        val dialog = LoadingDialog(targetActivity, msg)
        dialogRef = WeakReference(dialog)

        DialogHelper.Builder(targetActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    fun dismissLoading() {
        dialogRef?.get()?.dismiss()
        dialogRef = null
    }
}
