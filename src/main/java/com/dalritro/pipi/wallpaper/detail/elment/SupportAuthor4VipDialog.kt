/*
 * Bottom popup that invites the user to support an author by getting VIP. On create it registers
 * itself with WallPaperModuleHelper through a weak reference, loads the author's avatar, and wires
 * a close icon and a grant button that each log an analytics event. onShow logs the display
 * together with the exec id, and onDismiss clears the registration. The grant button hands
 * mContext and eventHelper to PremiumRouter without closing the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PremiumRouter
import unnamed.StringDecoder

/**
 * <p>
 *     支持作者弹窗
 * </p>
 */
class SupportAuthor4VipDialog(
    var mContext: Context, var eventHelper: EventHelper
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun onCreate() {
        super.onCreate()

        // A WeakReference lets other code reach the open popup without the helper keeping it alive
        // once it is gone.
        WallPaperModuleHelper.popupViewRef = WeakReference(this@SupportAuthor4VipDialog)

        popupImplView.findViewById<ImageView>(R.id.imgClose).apply {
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
        // If bean, execAuthorPhoto or headUrl is null, nothing is loaded and the layout's own
        // image stays; otherwise Glide shows the placeholder until the URL loads.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.run {
            Glide.with(context).load(this)
                .placeholder(R.mipmap.img_dialog_author).into(popupImplView.findViewById<CircleImageView>(R.id.imgAuthorPhoto))
        }

        popupImplView.findViewById<TextView>(R.id.tvGrantVip).apply {
            setOnClickListener {
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.copy(
                        sub_class_name = StringDecoder.decrypt(""),
                        page_name = StringDecoder.decrypt(""),
                        page_group = StringDecoder.decrypt(""),
                        action_id = StringDecoder.decrypt("")
                    )
                )
                PremiumRouter.navigate(mContext, eventHelper)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // exec_id falls back to an empty string when bean or execId is null.
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.copy(
                sub_class_name = StringDecoder.decrypt(""),
                page_name = StringDecoder.decrypt(""),
                action_id = StringDecoder.decrypt(""),
                exec_id = eventHelper.bean?.execId ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cleared here so the helper stops pointing at this popup once it has closed.
        WallPaperModuleHelper.popupViewRef = null
    }

    override fun dismiss() {
        super.dismiss()
    }
}
