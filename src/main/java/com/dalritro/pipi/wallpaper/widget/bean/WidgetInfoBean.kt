/*
 * Describes one catalogue widget and converts it into WidgetEditData or WidgetBean. Type checks
 * read two characters of widgetCode, and toMyAppWidgetPo uses one of them to pick the size label
 * before it falls back to the wide and height values. As an ExecutableItem it reports widgetCode
 * as its id, no author photo and 0 for VIP features.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import unnamed.ExecutableItem
import unnamed.StringDecoder
import unnamed.WidgetEditData

/**
 * 组件信息
 **/
@Keep
data class WidgetInfoBean(
    val widgetCode: String?="",
    val widgetCategory: String?="",
    val widgetName: String?="",
    val widgetThumbUrl: String? = "",
    val widgetBackgroundUrl: String? = "",
    val subWidgets: List<WidgetInfoBean>? = emptyList(),
    val wide:Int? = 0,
    val height:Int? = 0,
    val vipStatus:Int? = 0,
    val label:String? = "",
    val widgetExtra:String? = "",
    override val itemType: Int =0
):BaseBean(),ExecutableItem {
    /**
     * An absent code yields an empty id rather than null.
     */
    override fun getExecId(): String = widgetCode ?: ""

    override fun getExecAuthorPhoto(): AuthorBean? = null

    fun isDesktopIsland(): Boolean {
        if (widgetCode.isNullOrEmpty()) return false
        // The length guard keeps slice(3..4) in range, since it needs index 4; for "ABCDEF" it
        // returns "DE", which is then compared with a decoded marker.
        if (widgetCode.length <= 4) return false
        return widgetCode.slice(3..4) == StringDecoder.decrypt("")
    }

    fun isSuperWidget(): Boolean {
        if (widgetCode.isNullOrEmpty()) return false
        if (widgetCode.length <= 4) return false
        return widgetCode.slice(3..4) == StringDecoder.decrypt("")
    }
    fun isAirpods(): Boolean {
        if (widgetCode.isNullOrEmpty()) return false
        if (widgetCode.length <= 4) return false
        return widgetCode.slice(3..4) == StringDecoder.decrypt("")
    }

    override fun getExecVipFeatures(): Int = 0


    fun toMyAppWidgetPo() : WidgetEditData {
        return WidgetEditData().also {
            it.code = widgetCode ?: ""
            it.name = widgetName ?: ""
            // The super-widget check runs first, so it wins over any size; otherwise wide and
            // height choose the label, for example wide 4 and height 2 takes the second branch,
            // while null or any other size takes the last.
            it.widgetSize = if (isSuperWidget()){
                StringDecoder.decrypt("")

            }else if (wide == 4 && height == 2){
                StringDecoder.decrypt("")
            }else if (wide == 4 && height == 4){
                StringDecoder.decrypt("")
            }else if (wide == 2 && height == 1){
                StringDecoder.decrypt("")
            }else if (wide == 1 && height == 2){
                StringDecoder.decrypt("")
            }else{
                StringDecoder.decrypt("")
            }
            // A null vipStatus becomes 2.
            it.vipStatus = vipStatus ?: 2
        }
    }

    fun toWidgetBean(): WidgetBean {
        var bean = WidgetBean()
        bean.code = widgetCode
        bean.name = widgetName
        // wide maps to colNum and height to rowNum, with null turned into 0.
        bean.colNum = wide ?: 0
        bean.rowNum = height ?: 0
        bean.previewUrl = widgetThumbUrl
        return bean
    }

    /**
     * Matches the whole widgetCode against a decoded code, not just a slice of it.
     */
    fun isAdItem() : Boolean {
        return widgetCode == StringDecoder.decrypt("")
    }

    /**
     * Falls back to a decoded default only when widgetExtra is null; an empty string is returned
     * unchanged.
     */
    fun widgetExtra() : String {
        return widgetExtra ?: StringDecoder.decrypt("")
    }
}
