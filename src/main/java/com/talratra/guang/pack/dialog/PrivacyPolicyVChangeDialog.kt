package com.talratra.guang.pack.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dalritro.pipi.wallpaper.R

/** Tells the user what changed in a new version of the privacy policy. */
object PrivacyPolicyVChangeDialog {
    @JvmStatic
    fun show(activity: Activity, content: String?) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_changed_title)
            .setMessage(content.orEmpty())
            .setPositiveButton(R.string.dialog_ok, null)
            .show()
    }
}
