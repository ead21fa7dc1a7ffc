/*
 * Hosts an interactive wooden-fish preview whose views are found lazily from a layout that each
 * subclass supplies. A tap, whether from the background or from the auto timer, goes through
 * handleTap, which runs both animations and then bumps and shows the tap count. Auto mode drives
 * taps from a TimerTicker and removes the manual click listener; manual mode plays the current
 * sound on each tap. When the context is a FragmentActivity, its lifecycle pauses and resumes auto
 * tapping and releases the sound player on destroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.TimerTicker
import unnamed.WoodenFishSoundPlayer

/**
 * 电子木鱼预览控件
 *
 * 作用：在预览页中展示电子木鱼的交互效果，包括背景、木鱼动画、计数与文字动画，并支持自动敲击。
 *
 * @param context 上下文
 * @param attrs 属性集
 * @param defStyle 默认样式
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These lazy lookups only succeed after init has inflated the layout, so no view may be
     * touched before that point.
     */
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.galvafen.xybz.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.galvafen.xybz.R.id.flWoodenFishText) }
    private val ivBg by lazy { findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) }
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    /**
     * Read by the lifecycle observer to decide whether to restart or stop the timer; it is set
     * only by setAutoClick, after the timer has already been started or stopped.
     */
    private var autoClick = false
    private var currentSound = WoodenFishSound.Crisp
    private var currentText = StringCipher.decrypt("")
    private var tapCount = 0
    /**
     * Created on first play and released in the ON_DESTROY observer, so it is never released
     * unless the host is a FragmentActivity.
     */
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }

    // 自动敲击定时器
    private val autoTapper: TimerTicker = TimerTicker(object : TimerTicker.TickListener {
        // Auto ticks call tapOnce, which skips the sound and only animates and counts.
        override fun onTick() {
            tapOnce()
        }
    })

    /**
     * 返回布局资源 ID
     */
    abstract fun getLayoutRes(): Int

    /**
     * 静默执行一次敲击（用于自动）
     */
    private fun tapOnce() {
        handleTap()
    }

    init {
        // getLayoutRes is called from the base constructor before subclass fields are initialised,
        // so overrides must return a resource id without reading their own state.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        // 放大按钮：跳转到全屏交互页
        ivEnlarge.setOnClickListener {
            // Passes the latest text and sound name, and uses a fallback widget code when
            // WidgetDetailAct has no current state.
            WoodenFishTappingAct.start(
                context,
                currentText,
                WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                currentSound.soundName
            )
        }
        // 根据生命周期自动管理：进入页面保持自动、退出暂停、销毁释放
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // onStop stops the timer, so returning to the page restarts it only while auto
                    // mode is still on.
                    if (autoClick) startAutoTap()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClick) stopAutoTap()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // The timer is stopped whether or not auto mode is on, and the player is
                    // released after it so no later tick reaches a released player.
                    stopAutoTap()
                    woodenFishPlayer.release()
                }
            })
        }
    }

    /**
     * 停止自动敲击
     */
    private fun stopAutoTap() {
        autoTapper.stop()
    }

    /**
     * 重新开始自动敲击
     */
    private fun startAutoTap() {
        // Stopping first keeps repeated calls from starting the timer on top of itself.
        stopAutoTap()
        autoTapper.start()
    }

    /**
     * 设置敲击文字
     *
     * @param text 文字
     */
    fun setText(text: String) {
        currentText = text
        tvWoodenFishText.text = text
    }

    /**
     * 设置自动敲击
     *
     * @param isAuto 是否自动敲击
     */
    fun setAutoClick(isAuto: Boolean) {
        if (isAuto) {
            startAutoTap()
            // In auto mode taps on the background are ignored; in manual mode each tap plays the
            // sound and then counts.
            ivBg.setOnClickListener(null)
        } else {
            stopAutoTap()
            ivBg.setOnClickListener { tapWithSound() }
        }
        autoClick = isAuto
    }

    /**
     * 内部：带音效敲击一次
     */
    private fun tapWithSound() {
        woodenFishPlayer.play(context, currentSound)
        handleTap()
    }

    /**
     * 设置音效
     *
     * @param soundCode 音效编码
     * @param isPlay 是否预听
     */
    fun setSound(soundCode: String, isPlay: Boolean = true) {
        val sound = WoodenFishSound.values().find { it.soundName == soundCode }
        // Unknown codes are ignored, and choosing the current sound again neither reassigns nor
        // replays it.
        if (sound != null && sound != currentSound) {
            currentSound = sound
            if (isPlay) {
                woodenFishPlayer.play(context, sound)
            }
        }
    }

    /**
     * 设置文字颜色（文字/计数）
     */
    fun setTextColors(currentTextColor: ColorBean, selectedTextColor: ColorBean) {
        // The lambda applies the selected colour directly; when it runs is decided by
        // TextColorUpdater given the current colour.
        TextColorUpdater.update(tvWoodenFishText, currentTextColor) {
            tvWoodenFishText.setTextColor(selectedTextColor.color)
        }
        TextColorUpdater.update(tvTodayClick, currentTextColor) {
            tvTodayClick.setTextColor(selectedTextColor.color)
        }
    }

    /**
     * 设置背景颜色
     */
    fun setBackgroundColors(
        currentBackgroundColor: BackgroundColorChoose, selectedBackgroundColor: BackgroundColorChoose
    ) {
        BackgroundSetter.setBackground(context, ivBg, currentBackgroundColor) {
            ivBg.setBackgroundColor(Color.parseColor(selectedBackgroundColor.color))
        }
    }

    /**
     * 应用配置
     */
    fun applyConfig(woodenFishConfig: WoodenFishConfig, selectedConfig: WoodenFishConfig) {
        // The first config is passed as the current value and the second as the selected one. The
        // sound is set last and silently, so applying a config never triggers a preview sound.
        setTextColors(woodenFishConfig.textColor, selectedConfig.textColor)
        setBackgroundColors(woodenFishConfig.backgroundColor, selectedConfig.backgroundColor)
        updateCountText()
        setAutoClick(woodenFishConfig.autoClick.auto)
        // 音效：静默设置，不播放
        setSound(woodenFishConfig.sound.soundName, false)
    }

    /**
     * 处理敲击，更新计数并播放动画
     */
    private fun handleTap() {
        // Animations start before counting; for example, with tapCount at 2 the view shows the
        // prefix followed by 3. Nothing in this class resets the count.
        animateText()
        animateFish()
        tapCount++
        updateCountText()
    }

    /**
     * 更新计数文字
     */
    private fun updateCountText() {
        tvTodayClick.text = "${StringCipher.decrypt("")}${tapCount}"
    }

    /**
     * 启动木鱼文字动画
     */
    private fun animateText() {
        // The animation is reloaded on every tap, and starting it again replaces any one still
        // running on the frame.
        val anim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(anim)
    }

    /**
     * 启动木鱼点击动画
     */
    private fun animateFish() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(anim)
    }

    // 缓存：避免重复 findViewById
    val viewCache = mutableMapOf<Int, View>()
    /**
     * If the view is missing, the non-local return yields null without storing anything, so later
     * calls look it up again. Found views stay cached until clearCache.
     */
    open fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null }

    /**
     * Needed after the view hierarchy is re-inflated, since cached entries would otherwise point
     * at stale views.
     */
    open fun clearCache() = viewCache.clear()
}
