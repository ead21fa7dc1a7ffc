/*
 * A centred popup. Its title, message, message alignment and listener are set through chainable
 * setters before it is shown. onCreate copies them into the views, so values set after that do not
 * appear. Each button dismisses the dialog first and then calls the listener, if one was set.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** A plain confirm dialog: title, message, a left (cancel) and a right (confirm) button; each button closes it. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** How the message lines up. */
    enum class Mode { CENTER, LEFT }

    interface DialogActionListener {
        fun rightClick()
        fun onLeftClick()
    }

    private var title: CharSequence = ""
    private var message: CharSequence = ""
    /**
     * Held as the Mode name string; any value other than LEFT's name centres the message.
     */
    private var mode = Mode.CENTER.name
    private var listener: DialogActionListener? = null

    fun setTitle(title: CharSequence) = apply { this.title = title }

    fun setMessage(message: CharSequence) = apply { this.message = message }

    fun setMode(mode: String) = apply { this.mode = mode }

    fun setListener(listener: DialogActionListener) = apply { this.listener = listener }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvGeneralTitle).text = title
        findViewById<TextView>(R.id.tvGeneralMessage).apply {
            text = message
            gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER
        }
        findViewById<TextView>(R.id.tvGeneralLeft).setOnClickListener {
            dismiss()
            listener?.onLeftClick()
        }
        findViewById<TextView>(R.id.tvGeneralRight).setOnClickListener {
            dismiss()
            listener?.rightClick()
        }
    }
}
