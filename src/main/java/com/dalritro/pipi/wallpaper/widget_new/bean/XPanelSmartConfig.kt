/*
 * Holds a smart panel's style: an avatar, a custom text entry, text color, background and alpha.
 * Unlike XPanelAppleWatchConfig and XPanelSimpleWeatherConfig, it does not extend XPanelConfig, so
 * it declares its own textColor, backgroundColor and alpha properties.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomAvatar
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomText

import unnamed.StringCipher

@Keep
class XPanelSmartConfig(
    var avatar: CustomAvatar = CustomAvatar(
        StringCipher.decrypt(""),
        CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    var text: CustomText = CustomText(
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        15
    ),
    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringCipher.decrypt(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(android.R.color.transparent),
    var alpha: Int = 100,
) {

    companion object XPanelSmartConfigFactory {
        /**
         * Same as the no-argument constructor. Each call returns a fresh object whose avatar uses
         * CustomAvatarEnum.Default's resName with itemType 1, and whose text gets 15 as its third
         * argument.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }

}
