/*
 * Bridge exposed to page JavaScript: both calls forward to the optional LogWriter listener and do
 * nothing while it is null.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.LogWriter

@Keep
class KuYinJsInject {

    var listener: LogWriter? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(vipDays: String) {
        listener?.write(vipDays)
    }
}
