/*
 * Shows a full-screen guide popup that plays a finger animation over the charge icon. Tapping the
 * icon notifies callback.onGuideTapped() before dismissing, while tapping elsewhere or waiting
 * three seconds dismisses without notifying.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.guide_set_charge_anim_for_video_community.view.*

class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: ChargeGuideCallback? = null
) : BaseFullScreenPopupView(context) {

    interface ChargeGuideCallback {
        fun onGuideTapped()

        fun onGuideSelected(index: Int)
    }

    var mContext: Context = context
    override fun getImplLayoutId() = R.layout.guide_set_charge_anim_for_video_community

    override fun onCreate() {
        super.onCreate()

        imgChargeGuideFinger?.visibility = View.VISIBLE
        //指导手指动画
        imgChargeGuideFinger
            .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide))

        popupContentView.setOnClickListener {
            dismiss()
        }

        //"充电"图标，点击后通知回调并关闭弹窗
        popupContentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // Called before dismiss() is requested; if callback is null, only the dismissal
            // happens.
            callback?.onGuideTapped()
            dismiss()
        }

        //3秒后若弹窗仍在显示则自动关闭
        imgChargeGuideFinger?.postDelayed({
            // Skips a second dismiss when a tap already closed the popup within the delay.
            if(isShow){
                dismiss()
            }
        },3000)
    }
}
