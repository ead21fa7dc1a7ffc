/*
 * Picks a border image resource for a picture widget and sets it on an ImageView. applyBorderImage
 * asks resolveBorderResId for an id and clears the view when it gets -1. resolveBorderResId looks
 * the border name up in PictureBorderEnum and chooses the medium, large or small id by the
 * widget's size code. When the name has no match, it falls back to the per-widget mipmap from
 * getMipmapForWidgetCode. findShakeAvatarByResName is a separate lookup by resource name in
 * ShakeAvatarEnum.
 */
package unnamed

import android.widget.ImageView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

object PictureBorderResolver {

    fun applyBorderImage(iv: ImageView, info: WidgetInfo, borderName: String) {
        val borderRes = resolveBorderResId(info, borderName)
        // -1 is the not-found marker from resolveBorderResId. Setting a null drawable removes any
        // border the view was showing before.
        if (borderRes == -1) {
            iv.setImageDrawable(null)
        } else {
            iv.setImageResource(borderRes)
        }
    }

    /**
     * 根据widgetCode和pictureBorder名称查找边框图片ResId，找不到时返回-1
     */
    fun resolveBorderResId(
        info: WidgetInfo,
        borderName: String
    ): Int {
        // A name equal to this decrypted value skips the enum lookup and goes straight to the
        // widget-code fallback.
        if (borderName == StringCipher.decrypt("")) {
            val widgetCode = info.widgetCode
            val resId = getMipmapForWidgetCode(widgetCode)
            return if (resId != 0) resId else -1
        }
        // The first enum entry with a matching borderName wins, so duplicate names resolve to the
        // entry declared earlier.
        val matchSubWidget = PictureBorderEnum.values().firstOrNull {
            it.borderName == borderName
        }
        if (matchSubWidget != null) {
            var border = -1
            // 匹配到边框，按组件尺寸类型选取资源
            when (info.sizeCode) {
                StringCipher.decrypt("") -> {
                    border = matchSubWidget.mediumResId
                }

                StringCipher.decrypt("") -> {
                    border = matchSubWidget.largeResId
                }

                else -> {
                    border = matchSubWidget.smallResId
                }
            }

            return border
        } else {
            val widgetCode = info.widgetCode
            val resId = getMipmapForWidgetCode(widgetCode)
            // A 0 from getMipmapForWidgetCode means there is no mapping. It is turned into -1, so
            // callers check only one marker.
            return if (resId != 0) resId else -1
        }
    }

    fun getMipmapForWidgetCode(widgetCode: String): Int {
        // Widget codes not listed here return 0, which resolveBorderResId treats as no border.
        return when (widgetCode) {
            WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.oftqbi
            WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.ofglxy
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.ofdij5
            WidgetType.Picture_Film_44.code -> R.mipmap.ofgl0x
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.ofdi13
            WidgetType.Picture_National_Day_44.code -> R.mipmap.ofdime
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ofdisn
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.ofglli
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.ofglaa
            WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.ofgl99
            WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.ofglcx
            WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.ofgl33
            WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.ofglix
            WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.ofglzz
            WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.ofgl13
            WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.ofgley
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.ofglk0
            else -> 0
        }
    }

    fun findShakeAvatarByResName(resName: String): ShakeAvatarEnum? {
        // Returns null when no entry has this resName.
        return ShakeAvatarEnum.values().firstOrNull {
            it.resName == resName
        }
    }
}
