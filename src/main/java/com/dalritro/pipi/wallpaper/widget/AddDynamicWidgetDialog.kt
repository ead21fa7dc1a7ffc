/*
 * A centered popup that offers to add the dynamic wallpaper widget. The close icon and the add
 * button each send a tracking event and then dismiss the popup. The add button then also asks
 * Widget4DynamicWallpaperManager to add the widget. Whenever the popup leaves the window,
 * whichever path closed it, onDetachedFromWindow marks the welcome flag and tracks one closing
 * event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_add_dynamic_widget.view.*
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            dismiss()
        }

        tvAdd.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            dismiss()

            // This runs after dismiss(), so the widget request starts while the popup is already
            // closing, and it uses the context given to the constructor.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Doing this on detach rather than in a click handler means it runs for both buttons and
        // for any other dismissal.
        UserSessionManager.markWelcomeShown()
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.copy(
                StringCipher.decode(""),
                StringCipher.decode(""),
                action = StringCipher.decode("")
            )
        )
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width less 32dp. For example, 1080px minus 96px at 3x density
        // gives 984px, leaving 16dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

}
