/*
 * A centered popup hint with two exits: the close icon only dismisses it, while the confirm text
 * dismisses it and then notifies an optional listener. setOnSureListener returns the dialog
 * itself, so the listener can be attached while the popup is being built.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: ClickListener? = null

    interface ClickListener {
        fun onSure()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_first_set_wallpaper_hint

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // Runs after dismiss(), and does nothing when no listener was set.
            clickListener?.onSure()
        }
    }

    fun setOnSureListener(listener: ClickListener): FirstSetWallpaperDialog {
        clickListener = listener
        return this
    }
}
