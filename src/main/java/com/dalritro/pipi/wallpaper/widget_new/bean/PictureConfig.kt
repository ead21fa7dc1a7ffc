/*
 * Holds the settings of a picture widget (chosen photos, polling interval and border) and builds
 * starting values for a widget type code. createForType sorts codes into three groups by how many
 * photo lists they start with: one, three or none. Every branch passes the ThreeSecond polling
 * value and a fresh default border, so the constructor's 3000L default is not used by
 * createForType. All three fields are vals, so their references stay fixed after construction.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
) {
    companion object {
        /**
         * Codes are matched by exact string equality against each WidgetType code. A code missing
         * from both conditions, including an unknown one, falls to the empty-list branch, so a new
         * single-photo type must be added to the first condition to get a photo list.
         */
        fun createForType(type: String): PictureConfig =
            if (type == WidgetType.Picture_Carousel_Normal_22.code || type == WidgetType.Picture_Carousel_Normal_42.code
                || type == WidgetType.Picture_Carousel_Normal_44.code
                || type == WidgetType.Picture_Loving_Couple_22.code
                || type == WidgetType.Picture_Loving_Couple_44.code
                || type == WidgetType.Picture_Polaroid_44.code
                || type == WidgetType.Picture_Film_44.code
                || type == WidgetType.Picture_Simple_Tv_44.code
                || type == WidgetType.Picture_National_Day_44.code
                || type == WidgetType.Picture_MidAutumn_Day_44.code
                || type == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
                || type == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code
                || type == WidgetType.Picture_Christmas_Tassel_22.code
                || type == WidgetType.Picture_Christmas_Tassel_44.code
                || type == WidgetType.Picture_Christmas_Cute_22.code
                || type == WidgetType.Picture_Christmas_Cute_44.code
                || type == WidgetType.Picture_Christmas_Boy_22.code
                || type == WidgetType.Picture_Christmas_Boy_44.code
                || type == WidgetType.Picture_Christmas_Photos_Frame_22.code
                || type == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {
                // The carousel, couple, polaroid, film, TV, holiday and Christmas types in the
                // listed sizes share one photo list built from MultiPhotoListBean's default
                // arguments.
                PictureConfig(
                    EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean())),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (type == WidgetType.Picture_Wall_Simple_42.code) {
                // The simple photo wall in size 42 starts with three independent lists, each built
                // from the default arguments.
                PictureConfig(
                    EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean(),
                        MultiPhotoListBean(),MultiPhotoListBean())),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {
                // The photo list is empty, so this type starts with no photo lists.
                PictureConfig(
                    EditConfig.MultiPhotoSelect(arrayListOf()),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
    }
}
