/*
 * Presents a two-button gender choice and reports it to a listener as 0 for rbBoy and 1 for any
 * other checked button. checkedId tracks the last known choice, so the change callback fires only
 * on a real change. setGender updates checkedId before it checks the button, so restoring a value
 * in code never reaches the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface GenderListener {
        fun onGenderChanged(gender: Int)
    }


    /**
     * Starts as rbBoy, so a first tap on rbBoy reports nothing.
     */
    private var checkedId = R.id.rbBoy
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var listener: GenderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            val newCheckedId = group.checkedRadioButtonId
            // clearCheck triggers this callback with -1, which is ignored, and re-checking the
            // current button is also skipped.
            if (newCheckedId != -1 && newCheckedId != checkedId) {
                checkedId = newCheckedId
                listener?.onGenderChanged(if (newCheckedId == R.id.rbBoy) 0 else 1)
            }
        }
    }

    fun setListener(listener: GenderListener?) {
        this.listener = listener
    }

    fun getListener(): GenderListener? = listener

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // Set before check() so that the callback sees an unchanged id and stays silent; a gender
        // of 0 maps to rbBoy and any other value to rbGril.
        checkedId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Returns null without caching when the id is absent from this layout.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
