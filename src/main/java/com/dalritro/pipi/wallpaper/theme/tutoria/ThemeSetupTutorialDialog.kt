/*
 * A centered popup showing the theme setup tutorial. The close icon only dismisses it, while
 * confirm dismisses it and then opens the widget guide with the stored context. Views are found
 * through an id-keyed map that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.ViewCacheOwner
import unnamed.WidgetGuideHelper

class ThemeSetupTutorialDialog(
    mContext: Context
) :
    BaseCenterPopupView(mContext), ViewCacheOwner {

    var mContext: Context = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.tvConfirm) as TextView).setOnClickListener {
            dismiss()
            WidgetGuideHelper.showGuide(mContext)
        }
    }

    val cachedViews = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    // Looks a view up once and keeps it by id.
    override fun findCachedView(viewId: Int): View? {
        return cachedViews.getOrPut(viewId) {
            // Returning null here leaves findCachedView without storing anything, so a missing id
            // is searched for again on the next call.
            findViewById<View>(viewId) ?: return null
        }
    }
}
