/*
 * Shows a centered popup that previews an avatar and offers a download button that ignores repeat
 * taps. The companion tracks the last popup it showed, so a new call to show() closes that popup
 * before opening the next one. onCreate wires the close icon and the download button, loads the
 * preview, and sets the card's corner radius from mode. It also picks the button icon and
 * background from the avatar's VIP flag, the login state and the app mode. A download tap sends an
 * analytics event and passes true to the callback, and a dismissal sends a separate event.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AdController
import unnamed.UserSessionManager
import unnamed.AppConfig
import unnamed.Action1
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.DialogHelper as PopupFactory
import unnamed.StringDecoder

/**
 * 头像下载弹窗
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatarBean: AvatarBean,
    private val eventHelper: EventHelper,
    private val mode: Int,
    private val callback: Action1<Boolean>
) : BaseCenterPopupView(context) {

    /**
     * A weak reference lets a closed popup be garbage-collected; after that, get() returns null
     * and dismissExisting only clears the field.
     */
    companion object {
        // 当前弹窗的弱引用
        private var instanceRef: WeakReference<AvatarDownloadDialog>? = null
        

        /**
         * 显示头像下载弹窗
         */
        fun show(
            context: Context,
            avatarBean: AvatarBean,
            eventHelper: EventHelper,
            mode: Int,
            callback: Action1<Boolean>
        ) {
            // 先关闭已存在的弹窗
            if (instanceRef != null) {
                // Closing the previous popup first stops a second call to show from stacking two
                // download popups.
                dismissExisting()
            }
            
            val dialog =  AvatarDownloadDialog(
                context = context,
                avatarBean = avatarBean,
                eventHelper = eventHelper,
                mode = mode,
                callback = callback
            )
            // Touching outside the popup does not close it, so it closes through dismiss calls
            // such as the close icon or dismissExisting.
            PopupFactory.DialogBuilder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
            
            // 保存弹窗实例
            instanceRef = WeakReference(dialog)
        }
        
        /**
         * 关闭已存在的弹窗
         */
        fun dismissExisting() {
            val existingDialog = instanceRef?.get()
            existingDialog?.dismiss()
            // The field is cleared even when the referent is already gone, so the next show skips
            // the dismiss step.
            instanceRef = null
        }
        

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Taps within 800 ms of the last accepted tap are ignored, so one press sends one event
        // and makes one callback.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800L) {
            EventTracker.instance.track(
                StringDecoder.decode(""), EventTracker.instance.buildEvent(
                    pageIdentify = StringDecoder.decode(""),
                    pageTitle = StringDecoder.decode(""),
                    attribute3 = StringDecoder.decode(""),
                    attribute5 = StringDecoder.decode(""),
                    attriValue = eventHelper.objectId,
                    attri_id = eventHelper.bean?.execId ?: "",
                    attri_is_vip = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
                )
            )
            // The popup does not dismiss itself here; the caller decides what to do after
            // receiving true.
            callback.call(true)
        }
        Glide.with(context).load(avatarBean.previewImage ?: "").into(findViewById<ImageView>(R.id.ivAvatar))
        (findViewById<CardView>(R.id.cdAvatar)).radius = 1.takeIf { mode == 0 }?.let {
            // When mode is 0, takeIf keeps the value and the radius is 12dp; any other mode gives
            // null, so run supplies a 178dp radius instead.
            context.getDimenPixelSize(R.dimen.pipi_dp_12).toFloat()
        } ?: kotlin.run {
            context.getDimenPixelSize(R.dimen.pipi_dp_178).toFloat()
        }
        // An execVipFeatures of exactly 1 shows the VIP tag; every other value, including 0, shows
        // the ad tag.
        findViewById<AddWidgetButton>(R.id.btnDownload).setIcon(
            if (avatarBean.execVipFeatures == 1) {
                R.mipmap.ic_avatar_vip_tag
            } else {
                R.mipmap.ic_avatar_ad_tag
            }
        )
        // Logged-out users get the plain c35 background. Logged-in users get the download image
        // when the app mode matches, and the nature variant otherwise.
        findViewById<AddWidgetButton>(R.id.btnDownload).setBackgroundResource(
            if (UserSessionManager.instance.isUserLoggedIn()) {
                if (AppConfig.instance.getAppMode() == StringDecoder.decode("")) {
                    R.mipmap.bg_dialog_avatar_fragment_btn_download
                } else {
                    R.drawable.bg_common_button_c35_nature
                }
            } else {
                R.drawable.bg_common_button_c35
            }
        )
    }

    /**
     * This runs for every way the popup closes, whether by the close icon, by dismissExisting or
     * by a call from outside.
     */
    override fun onDismiss() {
        super.onDismiss()

        // The VIP attribute comes from eventHelper's bean, not from avatarBean; a missing bean
        // takes the non-VIP branch and an empty id.
        EventTracker.instance.track(
            StringDecoder.decode(""), EventTracker.instance.buildEvent(
                pageIdentify = StringDecoder.decode(""),
                pageTitle = StringDecoder.decode(""),
                attribute5 = StringDecoder.decode(""),
                attriValue = eventHelper.objectId,
                attri_id = eventHelper.bean?.execId ?: "",
                attri_is_vip = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }
}
