/*
 * Shows a full-screen, unanimated popup with a permission hint message. Dialogs are shown through
 * the companion's show, which keeps at most one on screen. It holds the latest dialog in a weak
 * reference and closes it before opening the next, so a dismissed and collected dialog is simply
 * skipped.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import java.lang.ref.WeakReference

class PermissionHintDialog(var mContext: Context, var info: String) :
    BaseFullScreenPopupView(mContext) {
    companion object PermissionHintHelper {
        private var instance: WeakReference<PermissionHintDialog>? = null

        fun show(context: Context, info: String) {
            // Closes any hint already showing, so repeated requests replace it rather than
            // stacking.
            dismissExisting()
            val permissionHintDialog = PermissionHintDialog(context, info)
            DialogHelper.Builder(context)
                .animationDuration(0)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(permissionHintDialog)
                .show()
            // The reference is weak, so holding it does not keep the dialog or its context in
            // memory after it goes away.
            instance = WeakReference(permissionHintDialog)
        }

        fun dismissExisting() {
            instance?.get()?.dismiss()
            instance = null
        }

    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }
}
