package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AccountManager
import unnamed.StringCipher

object Tag {

    private val defaultTag: String = StringCipher.decrypt("")

    private val logTag: String = StringCipher.decrypt("")

    private val fallbackTag: String = StringCipher.decrypt("")

    private val debugTag: String = StringCipher.decrypt("")

    fun logIfEnabled(message: String, tag: String = defaultTag, showToast: Boolean = false) {
        if (AccountManager.isLoggedIn()) {
            Log.i(tag, message)
            if (showToast) {
                ToastUtils.showShort(message)
            }
        }
    }

    fun logDefaultTag(message: String, showToast: Boolean = false) {
        logIfEnabled(message, fallbackTag, showToast)
    }

    fun logTagged(message: String, tag: String = logTag, showToast: Boolean = false) {
        logIfEnabled(message, tag, showToast)
    }
}
