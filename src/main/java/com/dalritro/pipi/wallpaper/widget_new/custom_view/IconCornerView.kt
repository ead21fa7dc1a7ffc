/*
 * Custom view for the widget editor that steps an icon corner value with minus and plus buttons,
 * clamped to the min and max of an EditConfig.IconCorner. After inflation, init shows the config's
 * corner and wires both buttons. Each accepted step updates the text, writes corner into the
 * config and notifies the listener with that config. applyIconCorner swaps in a new config and
 * reloads curCorner from it, so later steps start from the applied value.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件编辑界面 设置图标圆角角度 view
 */

class IconCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    var iconCorner: EditConfig.IconCorner = EditConfig.IconCorner()

    //自定义一个 listener，等待监听事件
    var listener: OnCornerChangeListener? = null

    /**
     * Counter the buttons change; applyIconCorner copies the config's corner into it, and each
     * accepted step writes it back.
     */
    var curCorner = 10


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_icon_corner, this)
        refreshCorner()
        bindClicks()
    }

    private fun refreshCorner() {
        findViewById<TextView>(R.id.tvCorner).text = iconCorner.corner.toString()
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvSub).setOnClickListener {
            curCorner--
            if (curCorner < iconCorner.min) {
                curCorner++
                return@setOnClickListener
            } else {
                findViewById<TextView>(R.id.tvCorner).text = curCorner.toString()
                iconCorner.corner = curCorner
                listener?.onCornerChanged(iconCorner)
            }
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // Increment, then roll back if above max; e.g. with max 10 and curCorner 10 it goes to
            // 11, returns to 10, and no change is shown or reported.
            curCorner++
            if (curCorner > iconCorner.max) {
                curCorner--
                return@setOnClickListener
            } else {
                findViewById<TextView>(R.id.tvCorner).text = curCorner.toString()
                iconCorner.corner = curCorner
                listener?.onCornerChanged(iconCorner)
            }
        }
    }


    fun applyIconCorner(iconCornerBean: EditConfig.IconCorner) {
        // Held by reference, so button presses also change the caller's IconCorner object.
        iconCorner = iconCornerBean
        curCorner = iconCornerBean.corner
        findViewById<TextView>(R.id.tvCorner).text = curCorner.toString()
    }

    interface OnCornerChangeListener {
        fun onCornerChanged(iconCorner: EditConfig.IconCorner) // 自定义方法，在其中调用listener接口的自定义函数
    }


}
