/*
 * A form row that edits one EditConfig.CustomText: it shows the title, the editable text and a
 * "(length/maximum)" count. bindText stores the object, limits input length and fills the views.
 * Later edits are written back into that same object and passed to listener. Edits made before
 * bindText are neither stored nor reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var currentText: EditConfig.CustomText? = null
    private val tvTitle: TextView by lazy { findViewById<TextView>(com.galvafen.xybz.R.id.tvTitle) }
    private val tvCount: TextView by lazy { findViewById<TextView>(R.id.tvCount) }
    private val etInput: CustomEditText by lazy { findViewById<CustomEditText>(R.id.etInput) }
    var listener: TextChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(s: String) {
                // Skips a string equal to the stored text, so a matching value neither rewrites
                // the object nor notifies the listener.
                if (currentText?.text == s) {
                    return
                }
                currentText?.text = s
                // For example, 3 typed characters with maximum 20 show "(3/20)".
                tvCount.text = "(${s.length}/${currentText?.maximum ?: 0})"
                currentText?.let {
                    listener?.onTextChanged(it)
                }
            }
        })
    }

    fun bindText(text: EditConfig.CustomText) {
        this.currentText = text
        // The filter is set before setText, so the loaded text is held to the same limit as typed
        // input.
        etInput.filters = arrayOf(InputFilter.LengthFilter(text.maximum))
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(${text.text.length}/${currentText?.maximum ?: 0})"
    }

    interface TextChangeListener {
        fun onTextChanged(text: EditConfig.CustomText)
    }
}
