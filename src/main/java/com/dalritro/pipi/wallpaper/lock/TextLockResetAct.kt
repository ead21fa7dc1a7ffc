/*
 * Runs a screen for resetting a text lock. The lock view starts in text-input mode. Tapping the
 * next-step text opens a confirmation dialog, and a confirmed result switches the view to line
 * drawing. State changes reported by TextLockerView then advance the tracked step, show an error
 * hint after a failed second drawing, and close the screen once the second drawing finishes. The
 * step field is shared by the click handler, the state listener and onStart, so every report
 * carries the hint for the phase reached so far.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class TextLockResetAct : BaseActivity() {

    companion object Launcher {

        /**
         * Builds a plain Intent for this class with no extras or flags, so any Context can open
         * the screen.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

    /**
     * Holds the current phase: 0 before confirmation, 1 after the dialog confirms, and 2 after the
     * first drawing finishes. Only reportStep writes it.
     */
    var step: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    /**
     * Maps step to the label sent with each report; any value outside 0..2 yields an empty string.
     */
    private fun hintForStep(): String {
        return when (step) {
            0 -> StringCipher.decrypt("")
            1 -> StringCipher.decrypt("")
            2 -> StringCipher.decrypt("")
            else -> ""
        }
    }

    /**
     * 记录当前步骤并上报
     */
    private fun reportStep(stp: Int) {
        // Must run before tracking because hintForStep reads step; for example, reportStep(2)
        // stores 2 first and then reports step 2's label.
        step = stp

        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                thisModularName = StringCipher.decrypt(""),
                thisCodeBit = hintForStep()
            )
        )

    }

    override fun onStart() {
        super.onStart()
        // Reports again each time the screen becomes visible without changing the phase, so coming
        // back from the background during phase 1 sends step 1 once more.
        reportStep(step)
    }

    override fun initData() {
        super.initData()
        // Text input is the starting mode; only a confirmed dialog in initEvent switches it to
        // line drawing.
        findViewById<TextLockerView>(R.id.textLockView).setViewMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        (findViewById<View>(R.id.imgClose) as ImageView).setOnClickListener {
            onBackPressed()
        }

        (findViewById<TextView>(R.id.tvNextSet)).setOnClickListener {
            // The block runs only when the dialog confirms. It moves to step 1, switches to line
            // drawing, replaces the hint, and makes the next-step text unclickable so the dialog
            // cannot be reopened.
            popPwdForgetDialog {
                //输入手势密码
                reportStep(1)

                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )

                (findViewById<TextLockerView>(R.id.textLockView)).setViewMode(LockViewMode.DRAW_LINE)
                (findViewById<TextView>(R.id.tvHintInfo)).text =
                    StringCipher.decrypt("")
                (findViewById<TextView>(R.id.tvNextSet)).isClickable = false
            }
        }

        // All later progress comes from this listener; states without a branch here are ignored.
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
            when (it) {
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringCipher.decrypt("")
                    // The hint colour comes from the decrypted string passed to Color.parseColor,
                    // which throws if the string is not a colour it accepts.
                    findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringCipher.decrypt("")))
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // The first finished drawing only advances the step to 2 and sends that
                    // report; the hint text stays as it was.
                    reportStep(2)
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    //第二次完成手势绘制
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    ToastUtils.showShort(StringCipher.decrypt(""))
                    // Leaves through the same back path as the close button once the toast is
                    // shown.
                    onBackPressed()
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    //绘制手势密码，只要点击文字 就上报
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                }
                else -> {
                }
            }
        }
    }

    private fun popPwdForgetDialog(callBack: () -> Unit) {
        DialogHelper.Builder(this).asCustom(PwdForgetDialog(this) {
            // The dialog result is converted with toInt(); only 1 runs callBack, and any other
            // value changes nothing on this screen.
            if (it.toInt() == 1) {
                callBack()
            }
        }).show()
    }
}
