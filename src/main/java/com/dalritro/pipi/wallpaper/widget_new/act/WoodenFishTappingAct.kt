/*
 * Runs a full-screen wooden-fish tapping page. Each tap on the fish plays the chosen sound, plays
 * a scale animation on the fish, spawns a short-lived wave view and a floating text view, and adds
 * one to a tap counter. Intent extras set the title, widget code, sound and floating text, and the
 * code picks the background colour and fish image. One tracking event is reported when the views
 * are set up, and another in onDestroy carrying the tap count.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WoodenFishSoundPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * The two TYPE_ values are compared against the title in both event reports, and the EXTRA_
     * values are the keys readIntentExtras looks up.
     */
    companion object {
        @JvmField
        val TYPE_WOODEN_FISH_22 = StringCipher.decrypt("")
        @JvmField
        val TYPE_WOODEN_FISH_42 = StringCipher.decrypt("")

        @JvmField
        val EXTRA_TITLE = StringCipher.decrypt("")
        @JvmField
        val EXTRA_CODE = StringCipher.decrypt("")
        @JvmField
        val EXTRA_SOUND = StringCipher.decrypt("")
        @JvmField
        val EXTRA_TEXT = StringCipher.decrypt("")

        /**
         * 启动敲木鱼页面
         */
        fun start(act: Context, title: String, code: String, sound: String) {
            val intent = Intent(act, WoodenFishTappingAct::class.java)
            // A fixed pair goes in first, then title, code and sound, each under its own decrypted
            // key.
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.putExtra(StringCipher.decrypt(""), title)
            intent.putExtra(StringCipher.decrypt(""), code)
            intent.putExtra(StringCipher.decrypt(""), sound)
            act.startActivity(intent)
        }

        /**
         * 创建启动敲木鱼页面的 Intent（新任务栈）
         */
        fun createIntent(act: Context, title: String, code: String, sound: String): Intent {
            val intent = Intent(act, WoodenFishTappingAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.putExtra(StringCipher.decrypt(""), title)
            intent.putExtra(StringCipher.decrypt(""), code)
            intent.putExtra(StringCipher.decrypt(""), sound)
            // NEW_TASK is needed so the returned Intent can be started from a Context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    /**
     * Starts at 0 for each activity instance and is only ever increased. It is sent as value4 of
     * the destroy event.
     */
    private var mTapCount = 0

    /**
     * Sound comes first, then the fish scale animation, then the two animated overlays, and the
     * counter is updated last.
     */
    private fun onWoodenFishClick(act: WoodenFishTappingAct, view: View) {
        soundPlayer.play(act, sound)
        val anim = AnimationUtils.loadAnimation(act, R.anim.widget_creativity_wooden_fish_scale)
        findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(anim)
        showWaves()
        showFloatingText()
        mTapCount++
    }

    private fun showFloatingText() {
        val textView = AppCompatTextView(this)
        val flp = FrameLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        textView.layoutParams = flp
        textView.text = text
        textView.setTextColor(Color.parseColor(StringCipher.decrypt("")))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)

        // Moves from 0 to minus the container's height, read at the moment of the tap. A 300px
        // container ends at -300, while an unmeasured container with height 0 gives no travel.
        val animUp = ObjectAnimator.ofFloat(
            textView,
            StringCipher.decrypt(""),
            0f,
            -1f * (findViewById<FrameLayout>(R.id.flWoodenFishText).height)
        )

        val animFade = ObjectAnimator.ofFloat(textView, StringCipher.decrypt(""), 1f, 0f)

        // Both animators run together for 300 ms after a 150 ms delay, during which the text sits
        // still at full opacity.
        val animSet = AnimatorSet()
        animSet.duration = 300
        animSet.startDelay = 150
        animSet.interpolator = AccelerateDecelerateInterpolator();
        animSet.playTogether(animUp, animFade)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Each tap adds its own text view, so removing it here keeps the container from
                // gathering one view per tap.
                findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animSet.start()
    }

    /**
     * These defaults hold only until readIntentExtras overwrites sound and text.
     */
    private var sound = WoodenFishSound.Crisp
    private val soundPlayer = WoodenFishSoundPlayer()
    private var text = StringCipher.decrypt("")

    private fun applyTheme() {
        // Only the two WoodenFish2 codes pick the second fish image and its colour. Every other
        // code falls through to the first image.
        if (code == WidgetType.Creativity_WoodenFish2_22.code || code == WidgetType.Creativity_WoodenFish2_42.code) {
            findViewById<ConstraintLayout>(R.id.container)
                .setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        } else {
            findViewById<ConstraintLayout>(R.id.container)
                .setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
            findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    private fun readIntentExtras(intent: Intent) {
        // 读取extra数据
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val code = intent.getStringExtra(EXTRA_CODE) ?: ""
        val sound = intent.getStringExtra(EXTRA_SOUND) ?: ""
        val text = intent.getStringExtra(EXTRA_TEXT) ?: ""

        this.title = title
        this.code = code
        // The sound is matched by soundName and the first match wins. A name that matches no entry
        // falls back to Crisp.
        this.sound = WoodenFishSound.values().firstOrNull { it.soundName == sound } ?: WoodenFishSound.Crisp
        this.text = text

        // applyTheme reads this.code, so it has to run after code is assigned above.
        applyTheme()
    }

    /**
     * Reports the open event. value5 maps the title to one of two labels, an unrecognised title
     * becomes an empty value, and value8 carries the code.
     */
    override fun initViews() {
        // 读取extra数据
        readIntentExtras(intent)

        // 埋点上报
        EventTracker.report(StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                value4 = StringCipher.decrypt(""),
                value5 = when (title) {
                    TYPE_WOODEN_FISH_22 -> StringCipher.decrypt("")
                    TYPE_WOODEN_FISH_42 -> StringCipher.decrypt("")
                    else -> ""
                },
                value8 = code
            ))
    }

    override fun initData() {
        super.initData()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(this, it)
        }

        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            onWoodenFishClick(this, it)
        }
    }

    override fun onDestroy() {
        // Reported before super.onDestroy with the final tap count, so five taps send "5" as
        // value4.
        EventTracker.report(StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                value4 = this.mTapCount.toString(),
                value5 = when (title) {
                    TYPE_WOODEN_FISH_22 -> StringCipher.decrypt("")
                    TYPE_WOODEN_FISH_42 -> StringCipher.decrypt("")
                    else -> ""
                },
                value8 = code
            ))
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    private fun onCloseClick(act: WoodenFishTappingAct, it: View?) {
        act.finish()
    }

    /**
     * The title is used only by the when mappings in the two event reports.
     */
    private var title = StringCipher.decrypt("") // 标题
    /**
     * The code drives applyTheme and is sent as value8 in both events.
     */
    private var code = "" // 组件类型 code

    /**
     * Adds a new wave view for each tap, so rapid taps can overlap several of them at once.
     */
    private fun showWaves() {
        val vWaves = View(this)
        vWaves.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        // The wave view is a square 460dp pixel size, centred in flWavesContainer.
        val d460 = getDimenPixelSize(R.dimen.pipi_dp_460)
        val lp = FrameLayout.LayoutParams(d460, d460)
        lp.gravity = Gravity.CENTER
        vWaves.layoutParams = lp
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(vWaves)

        // The first two animators run from 0 to 1 and the third from 1 to 0, all over 300 ms with
        // no delay. This means the wave starts before the floating text.
        val animScaleX = ObjectAnimator.ofFloat(vWaves, StringCipher.decrypt(""), 0f, 1f)
        val animScaleY = ObjectAnimator.ofFloat(vWaves, StringCipher.decrypt(""), 0f, 1f)
        val animFadeOut = ObjectAnimator.ofFloat(vWaves, StringCipher.decrypt(""), 1f, 0f)

        val animSet = AnimatorSet()
        animSet.duration = 300
        animSet.interpolator = AccelerateDecelerateInterpolator();
        animSet.playTogether(animScaleX, animScaleY, animFadeOut)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Removing the view when the animation ends stops wave views from piling up in the
                // container.
                findViewById<FrameLayout>(R.id.flWavesContainer).removeView(vWaves)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animSet.start()
    }
}
