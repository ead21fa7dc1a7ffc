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
        AppEnum.ZHI_FU_BAO -> R.mipmap.ic_quick_start_zhi_fu_bao
        AppEnum.BI_LI_BI_LI -> R.mipmap.ic_quick_start_bi_li_bi_li
        AppEnum.JING_DONG -> R.mipmap.ic_quick_start_jing_dong
        AppEnum.PIN_DUO_DUO -> R.mipmap.ic_quick_start_pin_duo_duo
        AppEnum.MEI_TUAN -> R.mipmap.ic_quick_start_mei_tuan
        AppEnum.E_LE_ME -> R.mipmap.ic_quick_start_e_le_me
        AppEnum.QQ_YIN_YUE -> R.mipmap.ic_quick_start_qq_yin_yue
        AppEnum.KU_GOU_YIN_YUE -> R.mipmap.ic_quick_start_ku_gou_yin_yue
        AppEnum.BAI_DU -> R.mipmap.ic_quick_start_bai_du
        AppEnum.GAO_DE_DI_TU -> R.mipmap.ic_quick_start_gao_de_di_tu
        AppEnum.BAI_DU_DI_TU -> R.mipmap.ic_quick_start_bai_du_di_tu
        AppEnum.TENG_XUN_SHI_PIN -> R.mipmap.ic_quick_start_teng_xun_shi_pin
        AppEnum.AI_QI_YI -> R.mipmap.ic_quick_start_ai_qi_yi
        AppEnum.YOU_KU -> R.mipmap.ic_quick_start_you_ku
        AppEnum.ZHI_HU -> R.mipmap.ic_quick_start_zhi_hu
        AppEnum.JIN_RI_TOU_TIAO -> R.mipmap.ic_quick_start_jin_ri_tou_tiao
        AppEnum.DING_DING -> R.mipmap.ic_quick_start_ding_ding
    }

    /** The built-in apps of the grid widget, enough to fill its largest grid (5 x 5). */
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
