package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * Chooses how long an app stays open after it was unlocked before the text lock asks again; the chosen
 * [ExemptDisturbTime] goes to [callback].
 */
class TextLockExemptDisturbTimeDialog(
    context: Context,
    private val callback: (ExemptDisturbTime) -> Unit
) : BaseBottomPopupView(context) {

    /** [enumName] as shown, [time] in milliseconds. */
    enum class ExemptDisturbTime(val enumName: String, val time: Long) {
        EVERY_TIME("Every time", 1_000L),
        ONE_MINUTE("1 minute", 60_000L),
        FIVE_MINUTES("5 minutes", 5 * 60_000L),
        THIRTY_MINUTES("30 minutes", 30 * 60_000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val options = findViewById<LinearLayout>(R.id.llExemptOptions)
        ExemptDisturbTime.values().forEach { option ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_text_lock_exempt_time, options, false) as TextView
            row.text = option.enumName
            row.setOnClickListener {
                callback(option)
                dismiss()
            }
            options.addView(row)
        }
    }
}
