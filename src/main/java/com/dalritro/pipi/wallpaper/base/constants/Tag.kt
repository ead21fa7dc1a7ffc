/*
 * Writes log messages through Android's Log.i under one of four stored tags, and only while
 * AccountManager reports a logged-in user; it can also echo the message as a short toast. Every
 * public helper ends in logIfEnabled and differs only in which tag it passes, so the same login
 * check governs them all.
 */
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

    /**
     * When no user is logged in the message is dropped, toast included, because showToast is only
     * read inside the login branch.
     */
    fun logIfEnabled(message: String, tag: String = defaultTag, showToast: Boolean = false) {
        if (AccountManager.isLoggedIn()) {
            Log.i(tag, message)
            if (showToast) {
                ToastUtils.showShort(message)
            }
        }
    }

    /**
     * Passes fallbackTag, not defaultTag, whatever the name suggests.
     */
    fun logDefaultTag(message: String, showToast: Boolean = false) {
        logIfEnabled(message, fallbackTag, showToast)
    }

    fun logTagged(message: String, tag: String = logTag, showToast: Boolean = false) {
        logIfEnabled(message, tag, showToast)
    }

    /** The shorter names that callers use for the tagged logs above. */
    fun log(message: String) = logTagged(message)
    fun logTag(message: String) = logTagged(message)
    fun logWithTag(message: String) = logTagged(message)
    fun logMessage(message: String) = logTagged(message)
    fun printTag(message: String) = logTagged(message)
    /**
     * d is the only alias that lets the caller override the tag; the others fix it to logTag
     * unless listed below.
     */
    fun d(message: String, tag: String = logTag) = logTagged(message, tag)
    fun i(message: String) = logTagged(message)
    fun w(message: String) = logTagged(message)
    fun e(message: String) = logTagged(message)
    fun recordTag(message: String) = logTagged(message)
    /**
     * defaultTag and logDefault use defaultTag, fallbackTag routes to fallbackTag, and vipTag and
     * logDebugTag both use debugTag.
     */
    fun defaultTag(message: String) = logIfEnabled(message)
    fun logDefault(message: String) = logIfEnabled(message)
    fun fallbackTag(message: String) = logDefaultTag(message)
    fun vipTag(message: String) = logIfEnabled(message, debugTag)
    fun logDebugTag(message: String) = logIfEnabled(message, debugTag)
}
