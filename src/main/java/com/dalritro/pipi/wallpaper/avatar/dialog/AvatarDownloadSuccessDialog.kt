/*
 * Shows a centered popup confirming an avatar download, where both the close icon and the confirm
 * text simply dismiss it. The confirm background depends on login state, and each dismissal sends
 * an analytics event built from eventHelper's object id and bean.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AdController
import unnamed.UserSessionManager
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(
    context: Context,
    private val eventHelper: EventHelper
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
        }
        // Logged-in users see the nature background and others the plain c35 one, with no app-mode
        // check like the one in the download popup.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if (UserSessionManager.instance.isUserLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35
        )
    }

    override fun onDismiss() {
        super.onDismiss()

        // A null bean gives an empty id and the non-VIP branch for the VIP attribute.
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
