/*
 * Holds the air-conditioner widget's settings: an effect flag plus the background choice and alpha
 * handed to CreativityConfig, defaulting to a mipmap background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * 空调挂件配置
 */
@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.Companion.fromResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        /**
         * Returns an instance built from the constructor defaults alone.
         */
        fun create(str: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }
}
