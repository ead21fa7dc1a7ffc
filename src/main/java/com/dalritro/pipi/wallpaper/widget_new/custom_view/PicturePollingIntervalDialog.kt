/*
 * A bottom popup built on BottomPopupView lists one text row per PollingIntervalEnum value, from 3
 * seconds to 1 minute. Tapping a row passes that value to onSelected and closes the sheet.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.BottomPopupView

/** Bottom sheet that picks how often a photo widget turns to its next picture. */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(context: Context, private val onSelected: (PollingIntervalEnum) -> Unit) :
    BottomPopupView(context) {

    /** An interval in milliseconds and the text it is shown under. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        ThirtySecond(30_000L, "30秒"),
        OneMinute(60_000L, "1分钟")
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        // Rows are built in code, in enum declaration order, so a new constant adds a row without
        // any layout change.
        for (item in PollingIntervalEnum.values()) {
            val row = TextView(context).apply {
                text = item.enumName
                textSize = 16f
                setPadding(48, 32, 48, 32)
                setTextColor(0xFF222222.toInt())
                setOnClickListener {
                    // The callback runs before dismiss, so the caller receives the choice as the
                    // sheet closes.
                    onSelected(item)
                    dismiss()
                }
            }
            list.addView(row)
        }
    }
}
