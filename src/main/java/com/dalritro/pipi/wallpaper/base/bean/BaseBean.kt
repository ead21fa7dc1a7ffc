/*
 * Abstract serializable base for list items that carries the wallpaper type, the request page
 * number, statistic strings, the UI layout type and the list ad type, and overrides the ExecBean
 * author lookup.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecBean

/**
 * Because the class is Serializable, any field added here must be serializable too; the enum-typed
 * beanType and coverAdType already are.
 */
@Keep
abstract class BaseBean : Serializable, ExecBean {
    /**
     * 表白就是表白系统 动态壁纸就是动态 静态就是静态
     */
    var wallpaperType = 0

    //接口请求的页码
    var pageNo: Int = -1

    //曝光率
    var wallpaperExposure: String? = ""

    //意向度
    var wallpaperIntentionPercent: String? = ""

    //大标签
    var primaryLabel: String? = ""

    //小标签
    var secondaryLabel: String? = ""

    //展示个数
    var totalWpShowCntStd: String? = ""

    //壁纸点赞率
    var totalSetWpInteRate: String? = ""

    /**
     * UI的布局类型
     */
    var beanType: BeanType = BeanType.NONE

    /**
     * 作者Bean
     */
    override fun getExecAuthorPhoto(): AuthorBean? = super.getExecAuthorPhoto()

    /**
     * 列表的广告类型
     */
    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL

    var effectCode: String? = ""
}
