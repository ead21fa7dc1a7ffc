/*
 * Centre popup that registers with AdRestriction after the parent onShow and unregisters after the
 * parent onDismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdRestriction

open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {
    override fun onShow() {
        super.onShow()
        AdRestriction.register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        AdRestriction.unregister(this)
    }
}
