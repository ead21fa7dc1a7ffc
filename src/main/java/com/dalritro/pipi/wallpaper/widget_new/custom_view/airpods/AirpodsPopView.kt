/*
 * Shows an AirpodsView in a full-size overlay that slides it in on show() and slides it out on
 * dismiss(), then notifies onDismissListener. Style, battery and name setters pass straight
 * through to the inner view. A tap on the overlay outside the inner view starts the dismiss
 * animation. Both animations move the inner view along the property named by the decrypted string,
 * with distances taken from the pipi_dp_360 dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringCipher

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 查找指定ID的View并缓存
     */
    fun findCachedView(@IdRes viewId: Int): View? {
        // A missing id returns null straight out of the function, so misses are not cached and are
        // looked up again next time.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

    /**
     * 清除缓存的View引用
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * View缓存Map
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Resolved on first use, which happens in init after inflation has added R.id.airpodsView.
     */
    private val airpodsView: AirpodsView by lazy { findViewById(R.id.airpodsView) }

    /**
     * 关闭监听器
     */
    var onDismissListener: OnDismissListener? = null

    init {
        // Inflation must come first, because airpodsView is looked up from the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        airpodsView.setOnClickListener(this::onAirpodsClick)
        setOnClickListener(this::onRootClick)
    }

    /**
     * AirpodsView点击事件
     */
    private fun onAirpodsClick(view: View) {

    }

    /**
     * 根视图点击事件，触发关闭动画
     */
    private fun onRootClick(view: View) {
        dismiss()
    }

    /**
     * AirpodsView点击监听器（防抖）
     */
    fun setAirpodsViewClickListener(listener: View.OnClickListener) {
        // Replaces the click listener set in init, and drops repeat taps that arrive within the
        // debounce window.
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    /**
     * 更新样式
     */
    fun setStyle(s: String) {
        airpodsView.setStyle(s)
    }

    /**
     * 显示动画
     */
    fun show() {
        animateIn()
    }

    /**
     * 关闭：immediate 时直接回调，否则播放动画结束后回调
     */
    fun dismiss(immediate: Boolean = false) {
        animateDismiss(immediate)
    }

    /**
     * 关闭监听器接口
     */
    fun interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * 更新电池信息
     */
    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    /**
     * 更新名称
     */
    fun setDeviceName(name: String) {
        airpodsView.setDeviceName(name)
    }

    private fun animateIn() {
        // Runs from twice the dimension down to 0; with a 300 px dimension the view starts 600 px
        // off and settles at 0 after a 10 ms delay and 300 ms.
        ObjectAnimator.ofFloat(
            airpodsView,
            StringCipher.decrypt(""),
            2.0f * context.getDimenPixelSize(R.dimen.pipi_dp_360),
            0f
        ).apply {
            duration = 300L
            startDelay = 10L
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun animateDismiss(immediate: Boolean) {
        // Immediate dismissal calls the listener without moving the view.
        if (immediate) {
            onDismissListener?.onDismiss()
        } else {
            // Runs from 0 to one times the dimension, half the distance the entry animation starts
            // from.
            ObjectAnimator.ofFloat(
                airpodsView,
                StringCipher.decrypt(""),
                0f,
                context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat(),
            ).apply {
                duration = 300L
                startDelay = 10L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // onAnimationEnd also runs after a cancel, so the listener still fires if
                        // the animation is cancelled.
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }
}
