/*
 * Full-screen guide popup shown with the guide_look_video_bell layout, which reports an event each
 * time it appears. The close view only dismisses, so onDismiss still finds showAd4GuideDismiss
 * true, reports a dismiss event and calls the optional callback. Tapping the image reports a click
 * event, opens HotSubjectWallpaperListAct and clears the flag before dismissing, so that path
 * skips both.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct

import unnamed.EventTracker
import unnamed.StringCipher

class GuideVideoBellDialog(context: Context,
                           var callback: CloseCallback? = null): BaseFullScreenPopupView(context) {
    var mContext: Context = context

    // When true, dismissing reports an event and notifies the callback
    var showAd4GuideDismiss = true

    /**
     * Tells the owner the guide was closed without going on to the list screen.
     */
    interface CloseCallback {
        fun close()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<android.view.View>(R.id.closeView).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.imgVideoBell).setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""),
                EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt("")))
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
            // Has to run before dismiss(), since onDismiss reads the flag to choose whether to
            // report and notify.
            showAd4GuideDismiss =  false
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()

        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss){
            EventTracker.track(StringCipher.decrypt(""),
                EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt("")))
            // A dialog built without a callback still dismisses normally here.
            callback?.close()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }
}
