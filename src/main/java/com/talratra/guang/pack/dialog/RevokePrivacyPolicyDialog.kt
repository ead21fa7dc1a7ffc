package com.talratra.guang.pack.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dalritro.pipi.wallpaper.R

/** Asks whether to withdraw the privacy consent: keeping it runs [onCancel], withdrawing runs [onConfirm]. */
object RevokePrivacyPolicyDialog {
    @JvmStatic
    fun show(activity: Activity, onCancel: Runnable, onConfirm: Runnable) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_revoke_title)
            .setMessage(R.string.privacy_revoke_message)
            .setNegativeButton(R.string.dialog_cancel) { _, _ -> onCancel.run() }
            .setPositiveButton(R.string.privacy_revoke_confirm) { _, _ -> onConfirm.run() }
            .show()
    }
}
