/*
 * Shows a centered popup after a QR code has been set, and sends tracking events through
 * EventTracker. One event goes out when the popup is created, and one more goes out on each tap of
 * the close or confirm button before the popup is dismissed. Every event carries qrCodeBeanId as
 * its tag id, which defaults to an empty string when no id is given.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringCipher

class QRCodeSetSuccessfulDialog(context: Context, private val qrCodeBeanId: String = "") :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }

    override fun onCreate() {
        super.onCreate()
        // Sent each time onCreate runs, before the button listeners exist.
        EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventName = StringCipher.decode(""),
                desc = StringCipher.decode(""),
                exposeClick = StringCipher.decode(""),
                tagId = qrCodeBeanId,
                scene = StringCipher.decode("")
            )
        )

        DialogQrCodeSetSuccessfulBinding.bind(getPopupImplView()).apply {
            // Either button records its own event first, and then dismisses.
            btnClose.setOnClickListener {
                EventTracker.trackEvent(
                    StringCipher.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringCipher.decode(""),
                        desc = StringCipher.decode(""),
                        exposeClick = StringCipher.decode(""),
                        tagId = qrCodeBeanId,
                        scene = StringCipher.decode("")
                    )
                )
                dismiss()
            }
            btnConfirm.setOnClickListener {
                EventTracker.trackEvent(
                    StringCipher.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringCipher.decode(""),
                        desc = StringCipher.decode(""),
                        exposeClick = StringCipher.decode(""),
                        tagId = qrCodeBeanId,
                        scene = StringCipher.decode("")
                    )
                )
                dismiss()
            }
        }
    }
}
