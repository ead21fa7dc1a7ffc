/*
 * Custom view for the widget editor that lets the user step an icon column count up or down within
 * the bounds held in an IconColumnNumBean. The init block inflates the layout, shows the bean's
 * value and wires the minus and plus buttons. Each accepted step updates the text, writes the
 * value into the bean and passes that same bean to the listener. Callers load the starting state
 * with applyIconColumnNum, which replaces the bean and resyncs curNum from it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher

/**
 * 小组件编辑界面 设置图标列数 view
 */

class IconColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    var iconColumnNum: IconColumnNumBean = IconColumnNumBean()

    //自定义一个 listener，等待监听事件
    var listener: OnNumChangeListener? = null

    /**
     * Working counter changed by the buttons; applyIconColumnNum reloads it from the bean, and
     * each accepted step copies it back into iconColumnNum.curNum.
     */
    var curNum = 4


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_icon_column, this)
        refreshNum()
        bindClicks()
        afterInit()
    }

    private fun afterInit() {
    }

    private fun refreshNum() {
        findViewById<TextView>(R.id.tvNum).text = iconColumnNum.curNum.toString()
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvSub).setOnClickListener {
            // Decrement first, then undo it if it falls below min; e.g. with min 1 and curNum 1 it
            // becomes 0, is restored to 1, and nothing is shown or reported.
            curNum--
            if (curNum < iconColumnNum.min) {
                curNum++
                return@setOnClickListener
            } else {
                findViewById<TextView>(R.id.tvNum).text = curNum.toString()
                iconColumnNum.curNum = curNum
                listener?.onNumChanged(iconColumnNum)
            }
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            curNum++
            if (curNum > iconColumnNum.max) {
                curNum--
                return@setOnClickListener
            } else {
                findViewById<TextView>(R.id.tvNum).text = curNum.toString()
                iconColumnNum.curNum = curNum
                listener?.onNumChanged(iconColumnNum)
            }
        }
    }


    fun applyIconColumnNum(iconColumnNumBean: IconColumnNumBean) {
        Tag.d(StringCipher.decode("") + iconColumnNumBean)
        // The bean is kept by reference, so later button presses write into the caller's object.
        iconColumnNum = iconColumnNumBean
        curNum = iconColumnNumBean.curNum
        findViewById<TextView>(R.id.tvNum).text = curNum.toString()
    }

    interface OnNumChangeListener {
        fun onNumChanged(iconColumnNumBean: IconColumnNumBean) // 自定义方法，在其中调用listener接口的自定义函数
    }


}
