package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.AdRestriction

open class BaseFullScreenPopupView(mContext: Context) : FullScreenPopupView(mContext) {

    override fun 想玩转畅畅玩转畅转畅() {
        super.想玩转畅畅玩转畅转畅()
        AdRestriction.unregister(this)
    }

    override fun 玩想想想玩玩想想() {
        super.玩想想想玩玩想想()
        AdRestriction.register(this)
    }
}
