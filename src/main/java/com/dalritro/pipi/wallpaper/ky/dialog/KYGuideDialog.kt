/*
 * Full-screen guide popup inflating guide_ku_yin. The close icon only dismisses it, while the
 * video image opens WebViewActivity and then dismisses. showAd4GuideDismiss is true by default and
 * publicly settable, and its value is read back through isShowAd4GuideDismiss.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    interface GuideCloseListener{
        fun close()
    }

    var showAd4GuideDismiss : Boolean = true


    // 判断插屏广告是否在引导页消失的时候弹出
    fun isShowAd4GuideDismiss(): Boolean {
        return showAd4GuideDismiss
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            // The activity is started with the constructor's context before the popup dismisses
            // itself.
            WebViewActivity.start(mContext)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }
}
