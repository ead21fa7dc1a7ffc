/*
 * Adds two layouts to the detail view and shows MyAppWidgetHelper's count of days left in the year
 * in the tvLeftDay text view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class JianyueLitiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun bindContent() {
        addLayout(R.layout.view_super_widget_weiniwu_46_1)
        addLayout(R.layout.layout_super_widget_weiniwu_46_1)
        // The value is rendered as a bare number through string interpolation, with no suffix.
        val landAreaPercentage = MyAppWidgetHelper.getDaysLeftInYear()
        findViewById<TextView>(R.id.tvLeftDay).text = "$landAreaPercentage"
    }
}
