/*
 * Lets the user choose a 12-hour or 24-hour time format with a radio group, and calls listener
 * only when the selection really changes. checkedId keeps the last known selection, so the change
 * listener can ignore cleared or repeated events.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }
    /**
     * Starts as 24-hour until setTimeFormat is called.
     */
    private var checkedId: Int = R.id.rb24
    var listener: FormatListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val rId = group.checkedRadioButtonId
            // Only report a real change of the selected button
            if (rId != -1 && rId != this.checkedId) {
                this.checkedId = rId
                listener?.onFormatChanged(rId == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        // checkedId is assigned before check(), so the callback that follows sees the same id and
        // does not notify the listener. The -1 event from clearCheck is also filtered out, which
        // means applying a saved format never reports a change.
        checkedId = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }

    interface FormatListener {
        fun onFormatChanged(is24Format: Boolean)
    }
}
