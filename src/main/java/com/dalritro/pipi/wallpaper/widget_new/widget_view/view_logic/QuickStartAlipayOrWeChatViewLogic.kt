/*
 * Builds and styles the Alipay and WeChat quick-start widget views, picking a 2x2, 4x2 or 4x4
 * layout from the widget code. createView inflates the layout, and bindData then fills in its
 * icons and titles. Both methods test the codes in the same order, so the views bindData looks up
 * are in the layout createView chose. bindData also records the text views that updateTextColor
 * later recolours, so it must run first. The background and alpha methods act on the ivBg image of
 * whatever view they are given.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Filled only by bindData through WidgetHelper.collectTextViews and read only by
     * updateTextColor; it is the only state the class keeps across calls.
     */
    private val textViews = mutableListOf<TextView>()

    fun createView(context: Context, widgetInfo: WidgetInfo): View {
        return when {
            // Both brands share one layout per size; for example, the WeChat 4x4 code selects the
            // 44 layout. Any code matching neither size, including the 2x2 codes, falls to the 22
            // layout. The view is inflated with no parent, so the caller must attach or place it.
            widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_42.code || widgetInfo.widgetCode == WidgetType.Quick_Start_WeChat_42.code ->
                LayoutInflater.from(context).inflate(WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_44.code || widgetInfo.widgetCode == WidgetType.Quick_Start_WeChat_44.code ->
                LayoutInflater.from(context).inflate(WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            else -> LayoutInflater.from(context).inflate(WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_22, null)
        }
    }

    fun updateTextColor(view: View, colorBean: ColorBean) {
        // The view argument is not used; only the text views gathered by bindData are recoloured,
        // so before bindData runs the list is empty and nothing changes.
        textViews.forEach { textView ->
            TextColorUpdater.update(
                textView,
                colorBean,
                {
                    // This lambda gives TextColorUpdater a way to fall back to white text; that
                    // helper decides when it runs.
                    textView.setTextColor(Color.WHITE)
                }
            )
        }
    }

    fun updateBackground(view: View, model: BackgroundColorChoose, defaultBackground: BackgroundColorChoose) {
        // 使用 findViewById 获取背景视图
        val imgBgView = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundSetter.setBackground(
            view.context,
            imgBgView,
            model,
            {
                // The fallback paints the default colour, whose color string must be one
                // Color.parseColor accepts, such as "#RRGGBB", or parsing throws.
                imgBgView.setBackgroundColor(Color.parseColor(defaultBackground.color))
            }
        )
    }

    fun updateBackgroundColor(view: View, color: Int) {
        // 使用 findViewById 获取背景视图
        val imgBgView = view.findViewById<ImageView>(R.id.ivBg) ?: return
        ImageBgSetter.setBackgroundColor(imgBgView, color)
    }

    fun applyAlpha(view: View, alpha: Int) {
        val imgBgView = view.findViewById<ImageView>(R.id.ivBg) ?: return
        ImageBgSetter.setAlpha(imgBgView, alpha)
    }

    fun bindData(context: Context, view: View, widgetInfo: WidgetInfo) {
        // Text views are collected before branching, so updateTextColor sees the views of every
        // size, including 4x2, which binds nothing else.
        WidgetHelper.collectTextViews(view, textViews)
        when {
            // These are the same code tests as in createView, so each binder looks up ids in the
            // layout inflated for that code.
            widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_42.code || widgetInfo.widgetCode == WidgetType.Quick_Start_WeChat_42.code -> bindView42(context, view, widgetInfo)
            widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_44.code || widgetInfo.widgetCode == WidgetType.Quick_Start_WeChat_44.code -> bindView44(context, view, widgetInfo)
            else -> bindView22(context, view, widgetInfo)
        }
    }

    private fun bindView22(context: Context, view: View, widgetInfo: WidgetInfo) {
        // 使用 findViewById 获取视图
        val iconView = view.findViewById<ImageView>(R.id.ivIcon)
        val logoView = view.findViewById<ImageView>(WallpaperR.id.ivLogo)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)

        // Only the Alipay 2x2 code takes this branch; every other code that reaches here,
        // including the WeChat 2x2 code, gets the WeChat images.
        if (widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_22.code) {
            iconView.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_scan)
            logoView.setImageResource(WallpaperR.mipmap.img_widget_quick_start_alipay_icon)
            titleView.text = StringCipher.get("")
        } else {
            iconView.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_scan)
            logoView.setImageResource(WallpaperR.mipmap.img_widget_quick_start_wechat_icon)
            titleView.text = StringCipher.get("")
        }
    }

    private fun bindView42(context: Context, view: View, widgetInfo: WidgetInfo) {
        // The 4x2 layout needs no extra binding
    }

    private fun bindView44(context: Context, view: View, widgetInfo: WidgetInfo) {
        // 使用 findViewById 获取视图
        val iconView = view.findViewById<ImageView>(R.id.ivIcon)
        val logoView = view.findViewById<ImageView>(WallpaperR.id.ivLogo)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val icon2View = view.findViewById<ImageView>(WallpaperR.id.ivIcon2)
        val title2View = view.findViewById<TextView>(WallpaperR.id.tvTitle2)
        val icon3View = view.findViewById<ImageView>(WallpaperR.id.ivIcon3)
        val title3View = view.findViewById<TextView>(WallpaperR.id.tvTitle3)

        // Only the Alipay 4x4 code fills in the Alipay set; the WeChat 4x4 code and any other code
        // that reaches here take the WeChat images.
        if (widgetInfo.widgetCode == WidgetType.Quick_Start_Alipay_44.code) {
            iconView.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_scan)
            logoView.setImageResource(WallpaperR.mipmap.img_widget_quick_start_alipay_icon)
            titleView.text = StringCipher.get("")
            icon2View.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_payment)
            title2View.text = StringCipher.get("")
            icon3View.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_payment)
            title3View.text = StringCipher.get("")
        } else {
            iconView.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_scan)
            logoView.setImageResource(WallpaperR.mipmap.img_widget_quick_start_wechat_icon)
            titleView.text = StringCipher.get("")
            icon2View.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_buscode)
            title2View.text = StringCipher.get("")
            icon3View.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_payment)
            title3View.text = StringCipher.get("")
        }
    }
}
