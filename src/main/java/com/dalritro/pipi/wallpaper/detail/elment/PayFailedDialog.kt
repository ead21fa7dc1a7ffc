/*
 * Shows a centered popup after a failed payment and passes each display and click to EventTracker.
 * The init block resolves eventName and activityType once, and every event below reuses them.
 * onShow sends a display event. onCreate wires a retry button and a close icon; each one tracks
 * its click, sends a code through callBack (1 for retry, 0 for close) and then dismisses the
 * popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * @desc 支付失败弹层弹窗
 */
class PayFailedDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) :
    BaseCenterPopupView(context) {

    /**
     * 埋点
     */
    var eventName: String
    var activityType: String

    init {
        // If eventHelper or its eventName is null, the value becomes an empty string, so both
        // cases take the StringCipher fallback. The elvis in the else branch only satisfies the
        // nullable type.
        eventName = if (TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            StringCipher.decrypt("")
        } else {
            eventHelper?.eventName ?: ""
        }

        // Same rule as eventName but checked on its own, so one value may come from eventHelper
        // while the other falls back.
        activityType = if (TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            StringCipher.decrypt("")
        } else {
            eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width less 64dp. For example, a 1080px screen at density 3 gives
        // 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        //重新开通
        findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            // The retry event carries the goods name, execId and pay mode. A missing eventHelper
            // or payMode reports payMode 1, and missing text fields report empty strings.
            EventTracker.track(
                eventName,
                EventTracker.createEvent(
                    activityType = activityType,
                    clickBtnName = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    position = StringCipher.decrypt(""),
                    goodsName = vipProductBean?.showGoodsName ?: "",
                    taskCode = eventHelper?.bean?.execId ?: "",
                    payMode = eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            // Code 1 marks the retry path, distinct from the 0 sent on close, so the caller can
            // tell the two apart.
            callBack.call(1)
            dismiss()
        }

        //关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event leaves out goodsName, taskCode and payMode, so those fall to
            // createEvent's own defaults.
            EventTracker.track(
                eventName,
                EventTracker.createEvent(
                    activityType = activityType,
                    clickBtnName = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    position = StringCipher.decrypt(""),
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            callBack.call(0)
            dismiss()
        }

    }

    // 展示埋点
    override fun onShow() {
        super.onShow()

        // The display event passes no clickBtnName, which sets it apart from the two click events.
        EventTracker.track(
            eventName,
            EventTracker.createEvent(
                activityType = activityType,
                module = StringCipher.decrypt(""),
                position = StringCipher.decrypt(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                taskCode = eventHelper?.bean?.execId ?: "",
                payMode = eventHelper?.payMode?.code ?: 1,
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
    }
}
