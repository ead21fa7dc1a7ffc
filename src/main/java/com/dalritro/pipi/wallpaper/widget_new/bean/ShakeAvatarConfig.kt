/*
 * Holds the shake-avatar widget settings. The avatar is declared here, while the background and
 * alpha are passed straight to the CreativityConfig superclass.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCipher

@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringCipher.decode(""),
        CustomAvatarBean(resName = ShakeAvatarEnum.Type1.getResName(), itemType = 1)
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(
    backgroundColor, alpha
) {

    companion object {
        /**
         * Ignores widgetType and returns the constructor defaults, so every type gets the Type1
         * avatar with itemType 1, the first shake-avatar background image and alpha 100.
         */
        fun createDefault(widgetType: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
