/*
 * A compound view that shows a millisecond duration as separate hour, minute and second fields.
 * The constructor reads a string attribute that picks one of two child layouts, and inflation is
 * posted. setTime also posts, so its update is queued after that inflation and the text views
 * exist by then.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null ) : RelativeLayout(context,attrs){

    init {
        // Index 0 is the first attribute in the TimerText styleable; when it is unset, a fixed
        // default layout key is used.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        val layout = typedArray.getString(0)
        var layoutStyle = StringCipher.decrypt("")
        if (layout!=null){
            layoutStyle = layout
        }
        post {
            inflateLayout(layoutStyle)
        }
    }

    /**
     * 加载布局
     */
    private fun inflateLayout(layout:String){
        // A key matching neither branch inflates nothing, so the view stays empty.
        if (layout==StringCipher.decrypt("")){
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        }else if (layout==StringCipher.decrypt("")){
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }


    private fun updateDisplay(time:Long) {
        var inTime = time
        // Negative durations are shown as all zeros.
        if (inTime < 0) inTime = 0

        // Example: 3,725,000 ms gives hour 1, minutes 125,000/60,000 = 2 and seconds 5,000/1,000 =
        // 5. Hours are not wrapped at 24, and values below 10 get a fixed prefix.
        val hour = inTime/3600000
        findViewById<TextView>(R.id.tvHour).text = if (hour>=10) "$hour" else StringCipher.decrypt("") + hour

        val minutes = (inTime%3600000)/60000
        findViewById<TextView>(R.id.tvMinute).text = if (minutes>=10) "$minutes" else StringCipher.decrypt("") + minutes

        val s = ((inTime%3600000)%60000/1000)
        findViewById<TextView>(R.id.tvSecond).text = if (s>=10) "$s" else StringCipher.decrypt("") + s
    }

    /**
     * 更新时间
     */
    fun setTime(time: Long){
        post {
            updateDisplay(time)
        }
    }
}
