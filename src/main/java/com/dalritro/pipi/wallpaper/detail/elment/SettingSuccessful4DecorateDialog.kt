/*
 * Shows a centred popup after a decoration has been set. It is sized to the screen width less 64dp
 * and holds a three-colour message, a close icon and a confirm button. Showing it logs an
 * analytics event and lowers the set count held by WallPaperModuleHelper. Either button logs its
 * own event and then dismisses. Dismissal reports back through callback with 200 unless closeState
 * was changed from 0 beforehand.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ExecBean
import unnamed.StringDecoder

/**
 * 装扮设置成功后的提示弹窗
 */
class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean: ExecBean? = null,
    var callback: (Int) -> Unit = {
    },
) : BaseCenterPopupView(
    activity
) {
    // Gate for the dismiss callback: while it is 0, closing the popup calls callback(200); any
    // other value set before dismissal suppresses that call.
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    // Both width overrides return the same value, so the popup is laid out at exactly this width;
    // on a 1080px screen at density 3, 64dp is 192px, giving 888px.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    // The base dismissal is requested first and the callback runs after it, so both close paths in
    // onCreate end up notifying the caller.
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) callback.invoke(200)
    }

    override fun onCreate() {
        super.onCreate()
        // Posting defers the styling to the view's message queue. Each setForegroundColor colours
        // the segment appended just before it, and create() writes the finished text into tv2.
        findViewById<TextView>(R.id.tv2).post {
            SpanUtils.with(findViewById<TextView>(R.id.tv2)).apply {
                append(StringDecoder.decrypt(""))
                setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                append(StringDecoder.decrypt(""))
                setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                append(StringDecoder.decrypt(""))
                setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            }.create()
        }

        findViewById<ImageView>(R.id.imgSettingClose).run {
            setOnClickListener {
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.copy(
                        sub_class_name = StringDecoder.decrypt(""),
                        page_name = StringDecoder.decrypt(""), page_group = StringDecoder.decrypt(""), action_id = StringDecoder.decrypt("")
                    )
                )
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tvSure).apply {
            setOnClickListener {
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.copy(
                        sub_class_name = StringDecoder.decrypt(""),
                        page_name = StringDecoder.decrypt(""), page_group = StringDecoder.decrypt(""), action_id = StringDecoder.decrypt("")
                    )
                )
                dismiss()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.copy(
                sub_class_name = StringDecoder.decrypt(""),
                page_name = StringDecoder.decrypt(""),
                action_id = StringDecoder.decrypt("")
            )
        )
        // This runs on every onShow, so each display of this popup lowers the count by one.
        WallPaperModuleHelper.decrementSetCount()
    }
}
