/*
 * A settings panel that lets the user edit a bound MemorialDaySetting. A radio group picks how
 * often the day repeats, and a tappable row opens a bottom date-picker dialog. Both controls write
 * into the bound setting, refresh the time label and then notify the listener. Until bindSetting
 * is called, the setting is null, so edits change only the view's own state and are not stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringCipher
import unnamed.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Fires only after the user changes the radio group or confirms the picker; bindSetting never
     * fires it.
     */
    fun interface OnSettingChangedListener {
        fun onValueChanged()
    }

    /**
     * Lazy lookup is needed because init inflates the layout before the first access to this view.
     */
    private val rgCycleTime: RadioGroup by lazy { findViewById(R.id.rgCycleTime) }
    private val tvTime: TextView by lazy { findViewById(com.galvafen.xybz.R.id.tvTime) }

    /**
     * Holds the radio id that matches the setting's cycleTime; the check listener compares against
     * it to ignore repeated events.
     */
    private var checkedCycleId = R.id.rbNoRepeating

    private var setting: EditConfig.MemorialDaySetting? = null
    var listener: OnSettingChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, _ ->
            val checkedRadioButtonId = group.checkedRadioButtonId

            // A value of -1 comes from clearCheck in bindSetting. An id equal to the stored one
            // comes from bindSetting's own check call, so binding neither writes nor notifies.
            if (checkedRadioButtonId == -1 || checkedRadioButtonId == checkedCycleId) {
                return@setOnCheckedChangeListener
            }
            checkedCycleId = checkedRadioButtonId

            // Maps the checked button to a cycle code: year is 1, month is 2, week is 3, and
            // anything else is 0.
            this.setting?.cycleTime = when (checkedRadioButtonId) {
                R.id.rbPreYear -> {
                    1
                }
                R.id.rbPreMonth -> {
                    2
                }
                R.id.rbPreWeek -> {
                    3
                }
                else -> {
                    0
                }
            }

            updateTimeText()

            listener?.onValueChanged()
        }
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            showTimePicker(context)
        }

    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.setting = setting

        // Clearing first and assigning checkedCycleId before check makes the check listener return
        // early.
        rgCycleTime.clearCheck()
        // For example, cycleTime 2 selects rbPreMonth. An unknown code such as 7 shows
        // rbNoRepeating but stays 7 in the setting.
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)

        updateTimeText()
    }

    /**
     * A new picker is built on every tap; its callback stores the chosen date's millis in the
     * setting.
     */
    private fun showTimePicker(context: Context) {
        val timePickerView = TimePickerBuilder(context) { date, _ ->
            setting?.time = date.time
            updateTimeText()
            listener?.onValueChanged()
        }
            .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) { }
            .setType(
                when (checkedCycleId) {
                    // Six flags are passed; the year cycle turns off the first one, and every
                    // other cycle shares the same pattern.
                    R.id.rbPreYear -> {
                        booleanArrayOf(false, true, true, false, false, false).toList()
                    }
                    R.id.rbNoRepeating -> {
                        booleanArrayOf(true, true, true, false, false, false).toList()
                    }
                    else -> {
                        booleanArrayOf(true, true, true, false, false, false).toList()
                    }
                }.toBooleanArray()
            ).also {
                val instance = Calendar.getInstance()
                // Opens at the stored time, or at the current time when no setting is bound.
                instance.timeInMillis = setting?.time ?: System.currentTimeMillis()
                it.setDate(instance)
            }
            .setOutSideCancelable(true)
            .setCancelable(true)
            .setDialog(false)
            .setDrawDivider(true)
            .build()
        // Confirm runs returnData, which invokes the callback above, then closes the dialog.
        timePickerView.findViewById<View>(com.galvafen.xybz.R.id.tvConfirm).setOnClickListener {
            timePickerView.returnData()
            timePickerView.dismiss()
        }
        timePickerView.findViewById<View>(com.galvafen.xybz.R.id.bg).setOnClickListener {
            // consume clicks on the background
        }
        // The window may be null; when present, the dialog slides in at the bottom at full screen
        // width.
        timePickerView.dialog.window?.let {
            it.setWindowAnimations(R.style.picker_view_slide_anim)
            it.setGravity(Gravity.BOTTOM)
            it.attributes.width = ScreenUtils.getScreenWidth()
        }
        timePickerView.show()
    }

    private fun updateTimeText() {
        // Does nothing while unbound; the format pattern is chosen by the same cycle codes that
        // the radio mapping uses.
        val tempSetting = setting ?: return
        tvTime.text = TimeUtils.millis2String(
            tempSetting.time,
            when (tempSetting.cycleTime) {
                1 -> {
                    StringCipher.decrypt("")
                }
                2 -> {
                    StringCipher.decrypt("")
                }
                3 -> {
                    StringCipher.decrypt("")
                }
                else -> {
                    StringCipher.decrypt("")
                }
            }
        )
    }
}
