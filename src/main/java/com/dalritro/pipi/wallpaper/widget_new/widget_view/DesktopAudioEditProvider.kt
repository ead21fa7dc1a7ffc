/*
 * Adapts one widget's DesktopAudioConfig to the edit screen. It reads the stored config from
 * configHost, or builds one from the widget code when none is stored. It then changes that config
 * as the user picks colors, alpha and background, and pushes each change to DesktopAudioViewLogic
 * on the root view. getWidgetCode turns the current config into JSON, and onPause reports a
 * tracking event built from the voice, avatar and text. Setters and initWidget call
 * requireRootView, so the view must exist before they run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.EventTracker
import unnamed.EditProvider
import unnamed.StringCipher
import unnamed.WidgetEditData

class DesktopAudioEditProvider(
    editData: WidgetEditData,
) : EditProvider(editData) {

    /**
     * Resolved once on first access, so every later edit changes this same instance and
     * getWidgetCode sees all of them.
     */
    private val configLazy = lazy {
        configHost.getConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.forWidgetCode(configHost.code)
    }

    private val config: DesktopAudioConfig by configLazy

    private val viewLogic = DesktopAudioViewLogic()



    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(
        bean: ColorBean,
    ) {
        config.textColor = bean

        // The change is shown right away by restyling the live root view rather than waiting for a
        // rebuild.
        viewLogic.updateTextColor(requireRootView(), requireRootView().context, config)
    }

    override fun setBackgroundAlpha(
        alphaValue: Int,
    ) {
        config.alpha = alphaValue
        viewLogic.updateBackgroundAlpha(requireRootView(), requireRootView().context, config)
    }

    /**
     * Only the avatar is bound again here; colors and alpha already written to config stay as they
     * are.
     */
    override fun resetConfig() {
        viewLogic.updateAvatar(requireRootView(), config)
    }

    /**
     * The desktopAudio entry is passed through as it is, while the other three are wrapped from
     * the current config values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun initWidget(context: Context) {
        // A fresh config built from the widget code is handed to updateBackground as a second
        // reference beside the edited config.
        val lastConfig = DesktopAudioConfig.forWidgetCode(configHost.code)

        // 绑定配置
        viewLogic.updateAvatar(requireRootView(), config)

        // 更新背景、颜色和透明度
        viewLogic.updateBackground(requireRootView(), context, config, lastConfig)
        viewLogic.updateTextColor(requireRootView(), context, config)
        viewLogic.updateBackgroundAlpha(requireRootView(), context, config)
    }


    override fun getLayoutResIdForName(name: String): Int {
        // Only an exact match with the 42 type code gets the wider layout; any other name falls
        // back to the 22 layout.
        return if (name==WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else
            R.layout.view_widget_desktop_audio_22_1
    }


    override fun onPause() {
        super.onPause()


        //本地语音或所选语音的名称
        with(config.desktopAudio) {

            // A local voice uses a fixed label instead of its name, and a null voiceName becomes
            // an empty string.
            val voiceThemeStr = if (voice.localVoice) {
                StringCipher.decrypt("")
            } else {
                voice.voiceName ?: ""
            }

            // Each of itemType -1, 1 and 0, and any other value, maps to its own label.
            val avatarThemeStr = when (avatar.itemType) {
                -1 -> {
                    StringCipher.decrypt("")
                }

                1 -> {
                    StringCipher.decrypt("")
                }

                0 -> {
                    StringCipher.decrypt("")
                }

                else -> StringCipher.decrypt("")
            }

            //用户输入的文本
            val userInputContent = "${componentText}${StringCipher.decrypt("")}${messageText}"


            // When WidgetDetailAct has no current state, widgetContent is sent as an empty string.
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.createEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    voiceThemeStr,
                    avatarThemeStr,
                    widgetContent = (WidgetDetailAct.currentState?.currentWidgetCode ?: ""),
                    inputWords = userInputContent,
                    widgetConfig =configHost.code
                )
            )
        }



    }


    override fun setColorChoose(
        colorChooseBean: BackgroundColorChoose,
    ) {
        config.backgroundColor = colorChooseBean
        // Rebuilt from configHost.code on every call, so it never carries the edits made in this
        // session.
        val lastConfig = DesktopAudioConfig.forWidgetCode(configHost.code)
        viewLogic.updateBackground(requireRootView(), requireRootView().context, config, lastConfig)
    }

}
