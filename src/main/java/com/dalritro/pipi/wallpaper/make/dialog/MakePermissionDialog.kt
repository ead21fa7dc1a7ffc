/*
 * Shows a centered permission prompt with a fixed layout. For the reject type it colours part of
 * the details text, and other types keep the layout's default text. The confirm text and the close
 * icon each dismiss the popup first and then notify the optional callback, so a null callback only
 * closes it.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringCipher

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionCallback?
) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId() = R.layout.layout_dialog_make_permission

    override fun onCreate() {
        super.onCreate()
        when (dialogType) {
            PermissionDialogType.reject -> {
                val spannableStringBuilder =
                    SpannableStringBuilder(StringCipher.decrypt(""))
                val foregroundColorSpan =
                    ForegroundColorSpan(Color.parseColor(StringCipher.decrypt("")))
                // setSpan colours characters at indices 2 to 4, because the end index is
                // exclusive; the decrypted text needs at least five characters or setSpan throws.
                // INCLUSIVE_INCLUSIVE makes text inserted at either edge take the colour.
                spannableStringBuilder.setSpan(
                    foregroundColorSpan,
                    2,
                    5,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.makePermissionDetails).text = spannableStringBuilder
            }
            else ->{}
        }
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }


    /**
     * onConfirm follows the confirm tap and close follows the close icon, each after dismiss.
     */
    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }
}
