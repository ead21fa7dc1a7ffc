/*
 * Shows a bottom sheet holding a web page, reports the user's choice through the callback, and
 * then closes. The web view loads the address built by UserSessionManager.buildSourceTag(). Each
 * button sends a tracking event before it calls back and dismisses. That event is tagged with the
 * payArg's event name, its activity type and the product display name. Each time the sheet
 * appears, onShow reports an exposure to both AnalyticsReporter and EventTracker.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AccountManager
import unnamed.AnalyticsReporter
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 功能描述：自动续费弹窗，展示网页；同意回调 1，关闭回调 0
 */
class AutoRenewalProxyDialog(private val payArg: PayArg, private val callback: Callback2<Int>) : BottomPopupView(
    payArg.activity
) {

    /**
     * Listeners are bound here, after the base class setup, so each creation wires them once.
     */
    override fun onCreate() {
        super.onCreate()
        initListeners()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy
    private fun initListeners() {
        // The page address is requested from UserSessionManager when the sheet is created, not
        // passed in through payArg.
        findViewById<SmartWebView<*>>(R.id.webView).loadUrl(
            UserSessionManager.buildSourceTag()
        )

        // When eventHelper is null, the event name and activity type fall back to empty strings,
        // so the tracking call still runs.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                payArg.eventHelper?.eventName ?: "",
                EventTracker.buildEvent(
                    payArg.eventHelper?.activityType ?: "", StringCipher.decrypt(
                        ""
                    ), StringCipher.decrypt(
                        ""
                    ), StringCipher.decrypt(
                        ""
                    ), payArg.product.showGoodsName ?: ""
                )
            )

            // The callback fires before dismiss, so the caller receives 0 while the sheet is still
            // attached.
            callback.call(0)
            dismiss()
        }
        // This is the same tracking call as the close button; only the value passed to the
        // callback differs.
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            EventTracker.track(
                payArg.eventHelper?.eventName ?: "",
                EventTracker.buildEvent(
                    payArg.eventHelper?.activityType ?: "", StringCipher.decrypt(
                        ""
                    ), StringCipher.decrypt(
                        ""
                    ), StringCipher.decrypt(
                        ""
                    ), payArg.product.showGoodsName ?: ""
                )
            )
            callback.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Reports the exposure with the channel id from AccountManager and the product's
        // showGoodsId, every time the sheet is shown.
        AnalyticsReporter.logEvent(
            AccountManager.getChannelId(),
            payArg.product.showGoodsId,
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.buildEvent(
                payArg.eventHelper?.activityType ?: "", StringCipher.decrypt(
                    ""
                ), status = StringCipher.decrypt(
                    ""
                ), name = payArg.product.showGoodsName ?: ""
            )
        )
    }
}
