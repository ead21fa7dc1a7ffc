/*
 * A centred popup with two buttons: close only dismisses it, and go dismisses it, then opens this
 * app's details screen in system settings, falling back to the general settings screen when no
 * activity handles the details action.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** Explains that the launcher must allow this app to add desktop shortcuts, and opens the app's settings page for it. */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.tvShortcutPermissionClose).setOnClickListener { dismiss() }
        findViewById<android.view.View>(R.id.tvShortcutPermissionGo).setOnClickListener {
            dismiss()
            // The package: URI points the details screen at this app, and NEW_TASK lets the start
            // work from a context that is not an activity.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
