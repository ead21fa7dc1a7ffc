/*
 * Activity base that keeps one EventHelper in its companion, shared by every instance. Back
 * presses post a PageBackEvent when the helper's fromPage equals the transparent page tag.
 * closePage finishes all activities through AppManager, dismisses the tracked popup, may post a
 * TextValue event, and then finishes. Views found by id are also cached.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AppManager
import unnamed.PageBackEvent
import unnamed.StringCipher
import unnamed.TextValue
import unnamed.ViewCacheOwner

abstract class BaseVipActivity: BaseActivity(), ViewCacheOwner {
    companion object{
        /**
         * Static, so every subclass instance sees the same helper.
         */
        var eventHelper:EventHelper? = null
    }

    override fun onBackPressed() {
        if(eventHelper?.fromPage== PageTag.TRANSPARENT.des){
            EventBus.getDefault().post(PageBackEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the shared helper for all instances, not only for the one being destroyed.
        eventHelper = null

    }

    open fun closePage(fromPage:Int) {
        AppManager.finishAll()
        WallPaperModuleHelper.popupViewRef?.get()?.dismiss()
        if(eventHelper?.fromPage == StringCipher.decrypt("")){
            EventBus.getDefault().post(TextValue())

        }

        finish()
    }

    /************************************** 下面代码统一作用是用于缓存view的id，优化findViewById **************************************/
    val viewCache : MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return skips getOrPut's store, so an id with no view is not cached and
            // is searched again on the next call.
            findViewById(id) ?: return null
        }
    }

}
