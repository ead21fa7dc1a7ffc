/*
 * A two-state add button: the constructor inflates its layout into this FrameLayout, applies any
 * XML attributes to the icon and text, and then starts in the button state. showButton and
 * showLoading swap which of the button row and the Lottie loading view is shown, and they enable
 * or disable the whole view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

/**
 * 选择组件并添加到桌面 按钮同款 主要包括 1.非加载态 2. 加载态
 */
class AddWidgetButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * These lookups are lazy, so they only work once init has inflated the layout below.
     */
    private val llButton by lazy { findViewById<LinearLayout>(R.id.llButton) }
    private val ivIcon by lazy { findViewById<ImageView>(com.galvafen.xybz.R.id.ivIcon) }
    private val tvText by lazy { findViewById<TextView>(com.galvafen.xybz.R.id.tvText) }
    private val laLoading by lazy { findViewById<LottieAnimationView>(R.id.laLoading) }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_add_button, this)
        attrs?.run {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AddWidgetButton)
            // 属性下标：0 文本颜色，1 图标，2 图标可见性，3 文本
            val text = typedArray.getString(3) ?: ""
            val iconResId = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            // This is read as a raw visibility value; the default 0 equals View.VISIBLE.
            val iconVisible = typedArray.getInt(2, 0)
            // The default -1 is the int form of opaque white (0xFFFFFFFF).
            val textColor = typedArray.getColor(0, -1)
            ivIcon.visibility = iconVisible
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(iconResId)
            typedArray.recycle()
        }
        // This runs even when attrs is null, so every instance starts enabled with the loading
        // view hidden.
        this.showButton()
    }

    // 设置按钮左侧 icon
    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(iconVisible: Int) {
        ivIcon.visibility  = iconVisible
    }

    // 设置按钮中间文本
    fun setText(text: String) {
        tvText.text = text
    }

    /** 非加载态 */
    fun showButton() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    /** 加载态 */
    fun showLoading() {
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }
}
