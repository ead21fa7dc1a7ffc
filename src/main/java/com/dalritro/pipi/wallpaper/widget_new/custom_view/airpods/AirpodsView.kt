/*
 * Builds the earbud-and-case battery card for one style, then fills it with battery and name
 * values. setStyle clears the view, inflates one shared layout, swaps in that style's images and
 * text colours, and loads the style's Lottie file, whose playback starts once loading finishes.
 * setBattery and setDeviceName only work after setStyle has stored the inflated layout in
 * rootView; before that they return without doing anything. The left, right and case slots always
 * show the same battery value and charging state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import unnamed.StringCipher

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * 查找指定ID的View并缓存
     */
    fun findCachedView(@IdRes viewId: Int): View? {
        // Misses return null directly and are not stored; stored views stay until clearViewCache,
        // including views dropped by a later setStyle, so clear the cache after changing style.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

    /**
     * 清除缓存的View引用
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * View缓存Map
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Null until the first setStyle; setBattery and setDeviceName check it before use.
     */
    private var rootView: View? = null

    fun setStyle(s: String) {
        // Clears the previous style's layout so repeated calls leave only one inflated copy.
        removeAllViews()

        // 找不到对应 widgetCode 时使用默认样式
        val style: AirpodsStyleEnum = AirpodsStyleEnum.values().find { it.widgetCode == s } ?: AirpodsStyleEnum.Xiao
        // With a parent given, inflate attaches the layout and returns the parent, so view is this
        // AirpodsView and later lookups search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)
        // Loading is asynchronous; the listener binds the composition when it arrives, which can
        // be after setBattery has already run.
        LottieCompositionFactory.fromAsset(context, StringCipher.decrypt("") + style.resName + StringCipher.decrypt("")).addListener {
            bindAnimation(animationView, style, it)
        }
        when (style) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                val color = Color.parseColor(StringCipher.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                val color = Color.parseColor(StringCipher.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            else -> {}
        }
        this.rootView = view
    }

    private fun bindAnimation(view: LottieAnimationView, style: AirpodsStyleEnum, composition: LottieComposition) {
        // The image folder is built from the style's resName, so the animation looks up the images
        // that belong to this style.
        view.imageAssetsFolder = StringCipher.decrypt("") + style.resName + StringCipher.decrypt("")
        view.setComposition(composition)
        // Resetting progress to 0 plays the animation from its first frame each time a style is
        // bound.
        view.progress = 0f
        view.playAnimation()
    }

    fun setBattery(battery: Int, isCharging: Boolean) {
        rootView ?: return
        // Drawable levels run from 0 to 10000, so the percentage is scaled by 100; 57 gives level
        // 5700 and the text "57%".
        val level = battery * 100
        val text = "$battery%"
        // GONE removes the charge icons from layout rather than only hiding them.
        val chargeVisibility = if (isCharging) View.VISIBLE else View.GONE
        rootView!!.findViewById<ImageView>(R.id.ivLeftBattery).drawable.setLevel(level)
        rootView!!.findViewById<ImageView>(R.id.ivRightBattery).drawable.setLevel(level)
        rootView!!.findViewById<ImageView>(R.id.ivCaseBattery).drawable.setLevel(level)
        rootView!!.findViewById<TextView>(R.id.tvLeftBattery).text = text
        rootView!!.findViewById<TextView>(R.id.tvRightBattery).text = text
        rootView!!.findViewById<TextView>(R.id.tvCaseBattery).text = text
        rootView!!.findViewById<ImageView>(R.id.ivLeftCharge).visibility = chargeVisibility
        rootView!!.findViewById<ImageView>(R.id.ivRightCharge).visibility = chargeVisibility
        rootView!!.findViewById<ImageView>(R.id.ivCaseCharge).visibility = chargeVisibility
    }

    fun setDeviceName(name: String) {
        rootView ?: return
        // Only the text changes; its colour was set by setStyle.
        rootView!!.findViewById<TextView>(R.id.tvName).text = name
    }
}
