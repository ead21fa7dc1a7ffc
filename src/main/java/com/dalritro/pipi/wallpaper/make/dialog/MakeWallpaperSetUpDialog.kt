/*
 * Shows a centered popup that reports the result of a wallpaper setup and passes the user's button
 * taps to an optional callback. On creation it builds the detail text and highlights part of it.
 * Any type other than success gets a failure logo. A success dialog records one analytics event
 * when it is created and a second only when it is confirmed. Both buttons dismiss the dialog
 * before the callback is told, and message goes into each tracked event.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AdPointTool
import unnamed.StringCipher.decrypt

class MakeWallpaperSetUpDialog constructor(
    val activity: Activity,
    private val dialogType: SetUpDialogType,
    val callback: SetUpDialogCallback?,
    private val message: String = ""
) : BaseCenterPopupView(activity) {

    /**
     * This is the common start of the text; onCreate appends the part that depends on the type
     * before the span is applied.
     */
    private var detailText: String = decrypt("")

    override fun onCreate() {
        super.onCreate()
        if (dialogType == SetUpDialogType.success) {
            detailText += decrypt("")
            AdPointTool.trackEvent(
                decrypt(""), AdPointTool.buildEvent(
                    decrypt(""),
                    decrypt(""),
                    actionType = decrypt(""),
                    message = message
                )
            )
        } else {
            detailText += decrypt("")
            // Only this branch changes the logo; a success dialog keeps the image the layout
            // declares.
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }

        // setSpan throws if the combined detailText is shorter than 12 characters, so both
        // appended variants must keep it at least that long.
        val builder = SpannableStringBuilder(detailText)
        // Highlight characters 2..12 of the detail text
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor(decrypt("")))
            , 2, 12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = builder
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.confirm()
            if (dialogType != SetUpDialogType.success) return@setOnClickListener
            AdPointTool.trackEvent(
                decrypt(""), AdPointTool.buildEvent(
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                    message = message
                )
            )
        }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int  = R.layout.layout_dialog_make_setup

    interface SetUpDialogCallback {
        fun confirm()
        fun close()
    }

}
