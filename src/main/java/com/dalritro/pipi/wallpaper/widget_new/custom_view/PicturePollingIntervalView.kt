/*
 * Shows the chosen picture polling interval as a label, and tapping anywhere on the view opens a
 * dialog to change it. Call setInterval first with the config object. A pick in the dialog writes
 * its time back into that same object, refreshes the label, then notifies listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var listener: OnInterfaceChangedListener? = null
    /**
     * Held by reference, so a dialog pick changes the caller's config. It stays null until
     * setInterval runs, and until then a pick only updates the label.
     */
    private var interval: EditConfig.PicturePollingInterval? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(
                context,
                this
            )
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // Matches entries by time value. An interval with no matching entry leaves the label
        // blank.
        val selected = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == interval.interval
        }
        val tvInterval = findViewById<TextView?>(R.id.tvInterval)
        tvInterval?.text = selected?.enumName ?: ""
    }

    interface OnInterfaceChangedListener {
        fun onChanged()
    }

    private fun showIntervalDialog(
        context: Context,
        intervalView: PicturePollingIntervalView
    ) {
        // Nothing opens when the context is not an Activity. Back presses and outside taps do not
        // close the dialog.
        DialogHelper.Builder(context as? Activity ?: return)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .setShowTitle(false)
            .setShowDivider(false)
            .asCustom(PicturePollingIntervalDialog(context) {
                intervalView.interval?.interval = it.time
                intervalView.findViewById<TextView?>(R.id.tvInterval)?.text = it.enumName
                intervalView.listener?.onChanged()
            })
            .show()
    }
}
