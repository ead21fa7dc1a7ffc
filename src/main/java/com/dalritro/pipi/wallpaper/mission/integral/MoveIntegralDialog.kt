/*
 * Full-screen popup that reports a show event through EventTracker as soon as it is created and
 * then wires two image buttons. Close reports a click and dismisses. Exchange reports a click,
 * launches IntegralEntranceManager with the application context, and then dismisses. Both click
 * paths share one reporting helper that differs only in the element label it passes.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralEntranceManager
import unnamed.StringCipher

class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun onCreate() {
        super.onCreate()
        // The show event is sent before any listener exists, so it is recorded once per onCreate
        // whether or not the user taps anything.
        reportShow()
        bindClickListeners()
    }

    private fun reportShow() {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                actionType = StringCipher.decrypt("")
            )
        )
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            onExchangeClick(it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        reportClick(StringCipher.decrypt(""))
        dismiss()
    }

    private fun onExchangeClick(view: View) {
        reportClick(StringCipher.decrypt(""))
        // The application context is passed rather than mContext; dismiss runs once the launch
        // call returns.
        IntegralEntranceManager.launch(mContext.applicationContext)
        dismiss()
    }

    /**
     * The caller's label is the only varying parameter; the event name and the other three
     * parameters come from fixed decrypted constants.
     */
    private fun reportClick(ElementContent: String) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                ElementContent.toString(),
                StringCipher.decrypt("")
            )
        )
    }
}
