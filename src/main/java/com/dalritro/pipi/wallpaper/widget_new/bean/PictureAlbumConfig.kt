/*
 * Holds the editable settings of a photo-album widget (photo lists, caption text, border, text
 * colour, background and alpha) and builds a starting set for a widget type code. createForType
 * compares the code with two WidgetType codes and otherwise falls back to the constructor
 * defaults. The photos, text and border references are fixed, while textColor, backgroundColor and
 * alpha can be reassigned after creation.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringCipher.decode("")),
    var alpha: Int = 100
) {
    companion object {
        fun createForType(type: String): PictureAlbumConfig =
            if (type == WidgetType.Picture_Vertail_Album_44.code) {
                // The vertical 44 album gets one photo list capped at four pictures, caption text
                // with size 20, and a background taken from a drawable resource instead of a
                // colour; border, textColor and alpha keep their defaults.
                PictureAlbumConfig(
                    EditConfig.MultiPhotoSelect(
                        arrayListOf(MultiPhotoListBean(maxNum = 4))
                    ),
                    EditConfig.CustomText(StringCipher.decode(""), StringCipher.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
            }else if (type == WidgetType.Picture_Scroll_42.code){
                // The scroll 42 type gets two independent lists of up to ten photos each, and its
                // text keeps the default CustomText.
                PictureAlbumConfig(
                    EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(maxNum = 10),
                            MultiPhotoListBean(maxNum = 10)
                        )
                    ),
                    backgroundColor = BackgroundColorChoose.fromColor(StringCipher.decode(""))
                )
            }
            else {
                // Any other code, including an unknown one, gets every constructor default.
                PictureAlbumConfig()
            }
    }

}
