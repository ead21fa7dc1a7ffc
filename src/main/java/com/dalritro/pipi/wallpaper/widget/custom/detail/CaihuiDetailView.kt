/*
 * Shows the helper's current progress as a percentage of its maximum, in a progress bar and as
 * text, after adding two layouts.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    override fun bindContent() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)
        val accumulatedDays = helper.getCurrentProgress()
        val totalDays = helper.getMaxProgress()
        // Float division keeps fractions, so 30 of 120 gives 25. toInt truncates, so 1 of 3 gives
        // 33. A zero maximum gives Int.MAX_VALUE or 0.
        val leftDay = (accumulatedDays.toFloat() / totalDays * 100).toInt()
        findViewById<ProgressBar>(com.galvafen.xybz.R.id.tvProgress).apply {
            this.progress = leftDay
        }
        findViewById<TextView>(R.id.tvProgressText).apply {
            text = "${StringCipher.decrypt("")}${leftDay}%"
        }
    }
}
