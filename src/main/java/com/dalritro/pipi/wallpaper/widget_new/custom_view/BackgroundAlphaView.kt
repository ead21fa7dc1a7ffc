/*
 * Hosts a seek bar that sets background transparency. Each progress change updates the percentage
 * label, and if the change did not come from applyAlpha it is passed to the ProgressListener
 * registered with setListeners. The outCall flag is shared by applyAlpha and the seek bar callback
 * so that values set in code are not sent back to the listener. When a drag ends, the final
 * progress is sent to EventTracker with the unlock way and widget code from
 * WidgetDetailAct.currentState, or empty strings when that state is null.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view.*
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 透明度调节器
 */
class BackgroundAlphaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * True only while applyAlpha is moving the seek bar; onProgressChanged reads it and then
     * clears it.
     */
    private var outCall = false
    private var listener: ProgressListener? = null

    init {
        inflateView()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every change, including ones made in code; for example,
                // progress 40 shows "40%".
                progressDisplay.text = "$progress%"
                // A progress change made through applyAlpha is not reported back to the listener
                if (isOutCall()) {
                    // Cleared here so the next drag by the user is reported, even before
                    // applyAlpha resets the flag itself.
                    setOutCall(false)
                    return
                }
                listener?.onProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            // Runs once at the end of each drag; a null seek bar is recorded as progress 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        progress = seekBar?.progress ?: 0,
                        sourceCode = WidgetDetailAct.currentState?.unlockWay.orEmpty(),
                        widgetCode = WidgetDetailAct.currentState?.currentWidgetCode.orEmpty()
                    )
                )
            }
        })
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    fun getLayoutHeight(): Int {
        // A fixed pixel height taken from a dimension resource, whatever size the view measures
        // to.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)
    }

    fun setListeners(listener: ProgressListener) {
        this.listener = listener
    }

    fun setOutCall(outCall: Boolean) {
        this.outCall = outCall
    }

    fun isOutCall(): Boolean {
        return outCall
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        outCall = true
        progress.progress = alpha.alpha
        // Reset again because SeekBar only calls onProgressChanged when the value really changes.
        // For example, applying 40 when the bar is already at 40 never reaches the callback, so
        // without this line the flag would stay set and the next change by the user would be
        // dropped.
        outCall = false
    }

    interface ProgressListener {
        fun onProgress(value: Int)
    }
}
