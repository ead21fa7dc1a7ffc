/*
 * Bottom popup that registers itself with AdRestriction when shown and unregisters when dismissed,
 * running the parent onShow on the main thread.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import unnamed.AdRestriction

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {
    override fun onShow() {
        AdRestriction.register(this)
        runOnMainThread {
            super.onShow()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        AdRestriction.unregister(this)
    }
}
