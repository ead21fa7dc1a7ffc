/*
 * A centred popup with two buttons. Each click first dismisses the popup, then passes BACK or
 * COURSE to the callback given by the caller, who decides what each choice does.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** Asked on leaving the decoration permission page: leave anyway ([EventType.BACK]) or watch the tutorial ([EventType.COURSE]). */
class RetainUser4DecoratePermissionDialog(context: Context, private val callback: (EventType) -> Unit) :
    BaseCenterPopupView(context) {

    enum class EventType { BACK, COURSE }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.tvRetainDecorateBack).setOnClickListener {
            dismiss()
            callback(EventType.BACK)
        }
        findViewById<android.view.View>(R.id.tvRetainDecorateCourse).setOnClickListener {
            dismiss()
            callback(EventType.COURSE)
        }
    }
}
