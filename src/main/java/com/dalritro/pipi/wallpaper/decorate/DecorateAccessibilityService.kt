/*
 * Watches accessibility events and forwards each change of the foreground app's package to the
 * decorate, text-lock and desktop-island managers. lastPackage filters out repeats, so only a
 * switch between apps reaches the managers. Exceptions from those calls are logged through
 * Tag.fallbackTag instead of being rethrown.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager
import unnamed.StringCipher

class DecorateAccessibilityService : AccessibilityService() {

    private var lastPackage: String = ""

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // The package comes from the active window's root node, not from the event. A null root or
        // any error yields an empty string, which stops processing below.
        val foreground = try {
            rootInActiveWindow.packageName?.toString() ?: ""
        } catch (e: Exception) { "" }
        try {
            if (TextUtils.isEmpty(foreground)) return
            // Events from the app already recorded return here. For example, three events in a row
            // from one app call the managers only once.
            if (lastPackage == foreground) return
            lastPackage = foreground
            Tag.fallbackTag(StringCipher.decrypt("")+foreground)

            DecorateManager.onSettingChanged(foreground)
            TextLockManager.onAppForeground(foreground)
            DesktopIslandManager.onForegroundChanged(foreground)
        } catch (e: Exception) {
            Tag.fallbackTag(StringCipher.decrypt("")+e.message)
        }
    }


    override fun onInterrupt() {
        Tag.fallbackTag(StringCipher.decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.fallbackTag(StringCipher.decrypt(""))
    }

    override fun onServiceConnected() {
        Tag.fallbackTag(StringCipher.decrypt(""))
    }

}
