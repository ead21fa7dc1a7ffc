/*
 * Shows a full-screen guide popup in which a tap on the image runs setWallpaperCallback and closes
 * the popup, and a tap on the background only closes it. The companion object builds and shows the
 * popup through DialogHelper. It also keeps a shown-once flag in SPUtils preferences: onShow
 * writes true each time the popup appears, and isGuideShown reads the flag with false as the
 * default, so callers can check it before calling show.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideSetMultiWallpaperDialog(
    var mContext: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.guide_set_multi_wallpaper
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs before dismiss(), so its work starts while the popup is still
            // open.
            setWallpaperCallback.invoke()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The flag is set when the popup is displayed, not when it is tapped, so a guide closed
        // from the background still counts as shown.
        markGuideShown()
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    companion object {
        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            DialogHelper.DialogBuilder(context)
                .asCustom(GuideSetMultiWallpaperDialog(context, setWallpaperCallback))
                .show()
        }

        fun isGuideShown(): Boolean {
            return SPUtils.getInstance().getBoolean(guideKey, false)
        }

        private val guideKey: String = StringDecoder.decrypt("")

        fun markGuideShown() {
            SPUtils.getInstance().put(guideKey, true)
        }
    }
}
