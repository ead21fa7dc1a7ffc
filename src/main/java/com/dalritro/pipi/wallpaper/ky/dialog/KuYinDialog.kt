/*
 * Shows a full-screen popup whose web view loads a URL built for the current user and device, and
 * turns the page's JavaScript messages into callback calls. The page reaches the dialog through a
 * bridge object whose listener receives either a result string or a close request, and both are
 * moved to the main thread. A result is parsed as JSON into ResultBean, the dialog is dismissed,
 * and its result field selects complete, success or fail on kuYinCallback. Dismissal and
 * destruction each send a tracking event, and destruction also resets SessionManager.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AccountManager
import unnamed.ActionCallback
import unnamed.EventTracker
import unnamed.LogWriter
import unnamed.SessionManager
import unnamed.StringCipher

class KuYinDialog(
    context: Activity,
    var kuYinCallback: ActionCallback
) : BaseFullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    /**
     * Built once, on first read in onCreate, from a prefix chosen by environment plus the user and
     * device suffix.
     */
    val url: String by lazy {
        if (AccountManager.isTestEnvironment()) {
            StringCipher.decrypt("") + "${getCustomUUID()}"
        } else {
            StringCipher.decrypt("") + "${getCustomUUID()}"
        }
    }

    /**
     * Joins user id and device id with an underscore, e.g. user 42 and device abc give "42_abc".
     */
    private fun getCustomUUID() =
        "${AccountManager.getUserId()}_${DeviceInformation.getDeviceId()}"

    var activity: Activity = context

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringCipher.decrypt("") + url)
        findViewById<KuYinWebView>(R.id.kyWb).loadUrl(url)
        findViewById<KuYinWebView>(R.id.kyWb).addJsInterface(
            KuYinJsInject().apply {
                listener = object : LogWriter {
                    override fun write(result: String) {
                        Tag.log(StringCipher.decrypt("") + result)
                        // 在主线程处理
                        runOnMainThread {
                            handleResult(result)
                        }
                    }

                    override fun close() {
                        runOnMainThread {
                            closeFromJs()
                        }
                    }
                }
            }, StringCipher.decrypt("")
        )
        doNothing()
    }

    /**
     * Dismisses first, so the popup closes whatever the result turns out to be.
     */
    private fun handleResult(result: String) {
        dismiss()
        val kuVal = GsonUtils.fromJson(result, ResultBean::class.java).result
        // The first matching constant wins, and any value that matches none of them is treated as
        // failure.
        when (kuVal) {
            StringCipher.decrypt("") -> {
                kuYinCallback.complete()
            }

            StringCipher.decrypt("") -> {
                kuYinCallback.success()
            }

            StringCipher.decrypt("") -> {
                kuYinCallback.fail()
            }

            else -> {
                kuYinCallback.fail()
            }
        }
    }

    private fun closeFromJs() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears session state when the popup is torn down, after the superclass has finished its
        // own teardown.
        SessionManager.reset()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt("")
            )
        )
    }

    private fun doNothing() {
    }
}
