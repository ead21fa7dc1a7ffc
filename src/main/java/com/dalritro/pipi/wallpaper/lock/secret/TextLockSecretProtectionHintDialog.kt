/*
 * A bottom popup with a close button and two action buttons. onCreate reports an event and then
 * wires the clicks. Close only dismisses, goOnSetting reports an event and dismisses, and
 * quitSetting reports an event, runs the listeners callback, then dismisses. Views are found
 * through the same id-to-view cache as the issues list.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.ViewCacheOwner

class TextLockSecretProtectionHintDialog(
    activity: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(activity), ViewCacheOwner {

    override fun onCreate() {
        reportEvent("", StringCipher.decrypt(""))
        setupClickListeners()
    }

    /**
     * Both arguments go through toString, so a null name or value is sent as the text "null".
     */
    private fun reportEvent(name: String?, value: String? = StringCipher.decrypt("")) {
        EventTracker.trackEvent(StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                name.toString(), value.toString()))
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener { dismiss() }

        (findCachedView(R.id.goOnSetting) as TextView).setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            dismiss()
        }

        (findCachedView(R.id.quitSetting) as TextView).setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // The callback runs before dismiss, while the popup is still showing.
            listeners()
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_text_lock_secret_protection_hint


    // Views already looked up by id
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // A cache hit skips findViewById, and a missing id is never cached.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
