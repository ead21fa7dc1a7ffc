/*
 * Edit text that reports its contents to one OnTextChangeListener only after typing pauses for 300
 * ms, and not for text set through setText(String).
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    private var onTextChangeListener: OnTextChangeListener? = null

    /**
     * Reads the text when it fires, so the listener gets the latest contents, not those of the
     * keystroke that scheduled it.
     */
    private val textCheckRunnable = Runnable {
        notifyTextChanged(this@CustomEditText)
    }

    interface OnTextChangeListener {
        fun onTextChange(text: String)
    }

    companion object {
        private fun notifyTextChanged(customEditText: CustomEditText) {
            val text = customEditText.text?.toString() ?: return
            customEditText.onTextChangeListener?.onTextChange(text)
        }
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        onTextChangeListener = listener
    }

    // Set while text is changed from code so the debounced callback is not triggered.
    private var ignoreTextChange = false
    /**
     * The watcher runs during super.setText, so the flag must be raised before it; an already
     * posted callback is not cancelled and still fires.
     */
    fun setText(text: String) {
        ignoreTextChange = true
        super.setText(text)
        ignoreTextChange = false
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s ?: return

                if (ignoreTextChange) {
                    return
                }

                // Dropping the pending callback before posting restarts the delay: keystrokes 100
                // ms apart produce one report, 300 ms after the last.
                removeCallbacks(textCheckRunnable)
                postDelayed(textCheckRunnable, 300)
            }
        })
    }
}
