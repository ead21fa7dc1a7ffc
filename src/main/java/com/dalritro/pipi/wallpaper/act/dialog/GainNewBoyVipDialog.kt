/*
 * Center popup shown when a new-user VIP is granted. On show it logs an event and fills tvVipName
 * from the bean held by StatHelper, using a decrypted default when that text is null or empty. It
 * then clears the bean. The confirm button and the close icon each log their own click event and
 * dismiss, and dismissal calls the optional CloseListener.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StatHelper
import unnamed.StringCipher

internal class GainNewBoyVipDialog(var mContext: Context, var callBack: CloseListener? = null) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 296 dp, converted to pixels for the device's density.
        return ConvertUtils.dp2px(296F)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                text = StringCipher.decrypt("")
            )
        )
        // The bean is read here, before it is cleared three lines below.
        val content: String? = StatHelper.getVipBean()?.freeVipCompleteDoc
        this.findViewById<TextView>(R.id.tvVipName).text =
            if (TextUtils.isEmpty(content)) StringCipher.decrypt("") else content
        StatHelper.clearVipBean()
        // The listeners are set inside onShow, so each later show replaces them instead of adding
        // more.
        this.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    target = StringCipher.decrypt(""),
                    text = StringCipher.decrypt("")
                )
            )
            dismiss()
        }
        this.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    target = StringCipher.decrypt(""),
                    text = StringCipher.decrypt("")
                )
            )
            dismiss()
        }
    }

    /**
     * Runs after any dismissal, including through either button, so callBack hears about every
     * close that reaches this method.
     */
    override fun onDismiss() {
        super.onDismiss()
        callBack?.close()
    }

    /**
     * Called once per dismissal when a listener was passed. A null callBack means no one is told.
     */
    interface CloseListener {
        fun close()
    }
}
