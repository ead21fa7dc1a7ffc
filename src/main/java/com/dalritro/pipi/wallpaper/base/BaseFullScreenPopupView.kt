/*
 * Full-screen popup that registers with AdRestriction in doAfterShow, once showing completes, and
 * unregisters after the parent onDismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.AdRestriction

open class BaseFullScreenPopupView(mContext: Context) : FullScreenPopupView(mContext) {

    override fun onDismiss() {
        super.onDismiss()
        AdRestriction.unregister(this)
    }

    override fun doAfterShow() {
        super.doAfterShow()
        AdRestriction.register(this)
    }
}
