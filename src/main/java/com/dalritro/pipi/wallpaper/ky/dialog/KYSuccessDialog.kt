/*
 * Centered success popup using dialog_ky_success that shows dayNum in tvNum. It fills tvInfo with
 * three colored text segments, and the middle segment is clickable to open the QQ customer-service
 * link through LinkOpener. The segment texts and colors are produced by StringCipher.decrypt while
 * the popup is being created. The close icon and the confirm text both dismiss the popup, and each
 * dismissal then runs closeCallback. The width is limited to screen width minus 80dp.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.LinkOpener
import unnamed.StringCipher

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so a new value must be assigned before the popup is first created to
     * change the number shown. The default is 7.
     */
    var dayNum = 7

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvNum).text = dayNum.toString()

        // SpanUtils applies each setForegroundColor or setClickSpan call to the segment appended
        // just before it, and create() writes the finished text into tvInfo. Color.parseColor
        // throws if a decrypted value is not a valid color string.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the Activity passed to the constructor when opening the
                    // customer-service link.
                    LinkOpener.handleLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .create()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Invoked after super.onDismiss on every dismissal, whether it came from the close icon or
        // the confirm text.
        closeCallback.invoke()
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_ky_success


    override fun getMaxWidth(): Int {
        // Example: with a 1440px screen at density 4, 80dp is 320px, so the cap is 1120px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }
}
