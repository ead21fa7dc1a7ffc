/*
 * Bottom sheet that offers sharing to WeChat chat or to friends through ShareManager, plus a
 * cancel button that closes it; the share buttons leave the sheet open.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null,
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgShareWxChat).apply {
            setOnClickListener {
                // The chat icon passes 0 and the friends icon passes 1 as the second argument,
                // which is the only difference between the two share actions.
                ShareManager.shareToWeChat(mContext, 0)
            }
        }

        popupImplView.findViewById<ImageView>(R.id.imgShareWxFriends).apply {
            setOnClickListener {
                ShareManager.shareToWeChat(mContext, 1)
            }
        }

        popupImplView.findViewById<TextView>(R.id.tvCancel).apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Both overrides only forward to the base class and add no behaviour.
     */
    override fun dismiss() {
        super.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
