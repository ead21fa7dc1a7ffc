/*
 * Shows the robot widget detail from a single layout, whose day counter is filled once, at
 * construction, with the days remaining in the current year.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 机器人
 */
class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    private val robotViewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        robotViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return robotViewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }
    override fun bindContent() {
        addLayout(R.layout.view_super_widget_robot_46_1)
        // This uses plain findViewById rather than findCachedView, because bindContent runs from
        // the base constructor before robotViewCache is initialized. The id must exist in the
        // inflated layout.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString()
    }


}
