package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import unnamed.AdRestriction

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {
    override fun 想想想想畅想() {
        AdRestriction.register(this)
        runOnMainThread {
            super.想想想想畅想()
        }
    }

    override fun 想玩转畅畅玩转畅转畅() {
        super.想玩转畅畅玩转畅转畅()
        AdRestriction.unregister(this)
    }
}
