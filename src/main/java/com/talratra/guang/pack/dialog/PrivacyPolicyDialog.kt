package com.talratra.guang.pack.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dalritro.pipi.wallpaper.R

/** The privacy policy dialog: shown once its actions are set; agreeing or refusing runs the matching action. */
class PrivacyPolicyDialog(private val activity: Activity) {

    fun setActions(onAgree: Runnable, onRefuse: Runnable) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> onAgree.run() }
            .setNegativeButton(R.string.privacy_refuse) { _, _ -> onRefuse.run() }
            .show()
    }
}
