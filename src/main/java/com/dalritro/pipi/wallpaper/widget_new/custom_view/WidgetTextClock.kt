/*
 * Extends TextClock so that it sets its text once at construction from the current time, using the
 * pattern for the device's hour mode, and adds a lazy cache of views found by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

@SuppressLint("AppCompatCustomView")
open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    TextClock(context,attrs,defStyle) {

    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val use24HourFormat = is24HourModeEnabled
        var format24 = format24Hour
        val format12 = format12Hour
        // Leaves the text untouched when both patterns are null.
        if (format24 != null || format12 != null) {
            // 优先使用当前制式的格式，缺失时退回另一种
            format24 = if (use24HourFormat) format24 ?: format12 else format12 ?: format24

            var calendar: Calendar
            // A null timeZone means the device's default zone.
            if (timeZone != null) {
                calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
            } else {
                calendar = Calendar.getInstance()
            }

            calendar.timeInMillis = System.currentTimeMillis()
            // This is a snapshot of the moment of construction; nothing here refreshes it.
            text = DateFormat.format(format24, calendar)
        }
    }

    var viewCache = mutableMapOf<Int, View>()
    open fun clearViewCache(){
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // Misses are not stored, so an absent id is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
