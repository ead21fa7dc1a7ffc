/*
 * Shows a radio group for choosing between manual and automatic tapping, keeps it in sync with an
 * EditConfig.WoodenFishTappingMethod, and reports user changes through listener. setTappingMethod
 * selects the button from the method's auto flag and then stores the method. After that, the
 * checked-change handler writes each new choice back into the stored method and notifies the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var checkedId: Int = R.id.rbManual
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val newCheckedId = group.checkedRadioButtonId
            // Skips the -1 that clearCheck produces and any id equal to the stored one, so only a
            // real change of choice reaches the method and the listener.
            if (newCheckedId != -1 && newCheckedId != this.checkedId) {
                this.checkedId = newCheckedId
                tappingMethod?.auto = newCheckedId == R.id.rbAuto
                listener?.onAutoModeChanged(newCheckedId == R.id.rbAuto)
            }
        }
    }

    fun setTappingMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        // Assigned before check() so the handler sees the same id and does nothing, which keeps
        // setTappingMethod from calling the listener or writing to the old method.
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }

    interface WoodenFishTappingListener {

        fun onAutoModeChanged(auto: Boolean)
    }

    var listener : WoodenFishTappingListener? = null
}
