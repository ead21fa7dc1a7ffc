/*
 * Shows a centered popup with a new-user VIP gift, filled from the passed bean's freeVipContent.
 * onCreate fills the three text views and wires the confirm and close buttons, which each log a
 * tracking event before dismissing. Every dismissal then reaches onDismiss, which notifies the
 * optional CloseCallback, and show logs a display statistic before the popup appears.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StatHelper
import unnamed.StringCipher

internal class NewPeopleVipDialog(
    context: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) : BaseCenterPopupView(context) {

    var mContext : Context = context

    interface CloseCallback {
        fun close()
    }

    override fun onCreate() {
        super.onCreate()
        // The third tracking field is left at its default value here
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), actionType = StringCipher.decrypt("")))
        // A null or empty giftDoc falls back to a fixed string; otherwise giftDoc is shown as is.
        findViewById<TextView>(R.id.tvDoc).text =
            if (TextUtils.isEmpty(newPeopleVipBean.freeVipContent?.giftDoc)) StringCipher.decrypt("")
            else newPeopleVipBean.freeVipContent?.giftDoc
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title?:""
        // Each rule is followed by a newline, so rules ["a","b"] give "a\nb\n", trailing newline
        // included; with null rulesDoc, tvHint keeps its layout text.
        var hint = ""
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { rules ->
            rules.forEach {
                hint += "$it\n"
            }
            findViewById<TextView>(R.id.tvHint).text = hint
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs for any dismissal, not only the two button taps, so the caller hears about every
        // close.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The statistic is recorded before super.show(), so it is logged even if showing fails
        // afterwards.
        StatHelper.trackShow()
        return super.show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296 dp converted to pixels for the current screen density.
        return ConvertUtils.dp2px(296F)
    }


}
