package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/**
 * The answer to the "open settings" dialog shown once a permission was denied: confirming opens the app's settings
 * (the result comes back to the activity under [requestCode]); cancelling counts as denied.
 */
class RequestPermissionListener(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val requestCode: Int
) : RequestPermissionDialog.PermissionCallback {
    override fun onConfirm() {
        PermissionHelper.openAppSettingsForResult(activity, requestCode)
    }

    override fun onCancel() {
        callback.onDenied()
    }
}
