/*
 * Draws the battery widgets on a root view given by setRootView. Each method does nothing until
 * that view is set. loadApps reads the level from NewAppWidgetManager's monitor state at each
 * call. The text colour goes to every TextView in the tree. Alpha and background go only to ivBg.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.ImageLoader
import unnamed.TextColorUpdater
import unnamed.WidgetEditData

/** Draws the battery-character widgets (pill, panda, strange face, expression, milk-tea bear): level, colours, background. */
class BatteryViewLogic(private val editData: WidgetEditData) {
    private var rootView: View? = null

    fun setRootView(view: View) {
        rootView = view
    }

    /** Shows the current battery level: the percentage text and the level of the battery picture (0–10000). */
    fun loadApps() {
        // Without a root view the call does nothing.
        val root = rootView ?: return
        val level = NewAppWidgetManager.getMonitorState().batteryLevel
        root.findViewById<TextView>(R.id.tvBattery)?.text = "$level%"
        // A percentage of 0–100 times 100 gives the drawable level: 37% becomes 3700.
        root.findViewById<ImageView>(R.id.ivBattery)?.setImageLevel(level * 100)
    }

    fun setTextColor(color: ColorBean) {
        val root = rootView ?: return
        val textViews = mutableListOf<TextView>()
        // Gathers every TextView under the root, nested ones included, so each label takes the
        // colour.
        ImageLoader.collectTextViews(root, textViews)
        // The block sets white, the fallback TextColorUpdater may use for the chosen colour.
        textViews.forEach { tv -> TextColorUpdater.update(tv, color) { tv.setTextColor(Color.WHITE) } }
    }

    fun setAlpha(alpha: Int) {
        val ivBg = rootView?.findViewById<ImageView>(R.id.ivBg) ?: return
        ImageBgSetter.setAlpha(ivBg, alpha)
    }

    fun setBackgroundColor(choose: BackgroundColorChoose) {
        val ivBg = rootView?.findViewById<ImageView>(R.id.ivBg) ?: return
        // Here the fallback clears the picture instead of setting a default one.
        BackgroundSetter.setBackground(ivBg.context, ivBg, choose) { ivBg.setImageDrawable(null) }
    }
}
