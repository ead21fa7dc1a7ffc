/*
 * TextView that acts as a two-state switch by swapping its background between openRes and
 * closeRes. Both drawables and the starting state can come from XML attributes, and they fall back
 * to the common switch icons when an attribute is missing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatTextView(context, attributeSet) {

    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    private var checked = false

    init {
        // Only the fields are set here; no background is applied until setCheck is called, even if
        // the XML sets check to true.
        context.obtainStyledAttributes(attributeSet, R.styleable.SelectTextView).apply {
            openRes = getResourceId(R.styleable.SelectTextView_openRes, R.mipmap.ic_common_switch_open)
            closeRes =
                getResourceId(R.styleable.SelectTextView_closeRes, R.mipmap.ic_common_switch_close)
            checked = getBoolean(R.styleable.SelectTextView_check, false)
            // The TypedArray has to be recycled once every attribute has been read.
            recycle()
        }
    }

    /**
     * The single place that changes the background, keeping it in step with checked.
     */
    fun setCheck(check: Boolean) {
        checked = check
        if (check) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isCheck(): Boolean {
        return checked
    }


}
