package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import unnamed.WidgetSizeHelper
import unnamed.WidgetInfo

/** The apps that quick-start widgets offer, with their icons, and the grid sizes of the quick-start grid widget. */
object QuickStartWidgetHelper {

    private fun icon(app: AppEnum): Int = when (app) {
        AppEnum.WEI_XIN -> R.mipmap.ic_quick_start_wei_xin
        AppEnum.QQ -> R.mipmap.ic_quick_start_qq
        AppEnum.KUAI_SHOU -> R.mipmap.ic_quick_start_kuai_shou
        AppEnum.DOU_YIN -> R.mipmap.ic_quick_start_dou_yin
        AppEnum.WANG_YI_YUN_YIN_YUE -> R.mipmap.ic_quick_start_wang_yi_yun_yin_yue
        AppEnum.WEI_BO -> R.mipmap.ic_quick_start_wei_bo
        AppEnum.TAO_BAO -> R.mipmap.ic_quick_start_tao_bao
        AppEnum.XIAO_HONG_SHU -> R.mipmap.ic_quick_start_xiao_hong_shu
    }

    /** The recommended apps of the grid widget. */
    fun getAllAppList(): ArrayList<QuickStartAppBean> =
        AppEnum.values().mapTo(ArrayList()) { QuickStartAppBean(it.appPackage, it.appName, resId = icon(it)) }

    fun getAllAppDbList(): List<QuickStartApp4DbBean> = getAllAppList().map { it.toDbBean() }

    /** The apps of the quick-start bar, each with its bar pictures for the upright and the wide bar. */
    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> =
        listOf(AppEnum.WEI_XIN, AppEnum.KUAI_SHOU, AppEnum.WANG_YI_YUN_YIN_YUE, AppEnum.WEI_BO).mapTo(ArrayList()) {
            QuickStartAppBean(
                it.appPackage, it.appName, resId = icon(it),
                horizontalResId = R.mipmap.bg_quick_start_bar_horizontal,
                verticalResId = R.mipmap.bg_quick_start_bar_vertical,
            )
        }

    /** How many icons a row of the grid widget holds. */
    fun getWidgetType(widget: WidgetInfo): Int =
        (widget.getConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.createForWidgetType(widget.code)).iconColumnNum.curNum

    /** The side of one icon cell, in pixels: the widget's width shared by [columns] cells. */
    fun getItemSize(context: Context, widget: WidgetInfo, columns: Int): Int =
        WidgetSizeHelper.getPaddingDimens(context, widget.sizeCode)[0] / columns.coerceAtLeast(1)
}
