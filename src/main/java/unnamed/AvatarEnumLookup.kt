package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import org.greenrobot.eventbus.EventBus

/** Finds built-in avatars by their stored name, and lists the wooden fish's special effects. */
class AvatarEnumLookup private constructor() {

    /** A special effect: [effectName] is stored in the config, [resId] is its cover in the list. */
    enum class Effect(val effectName: String, val resId: Int) {
        Effect1(StringCipher.decrypt(""), R.mipmap.img_widget_special_effect_1),
        Effect2(StringCipher.decrypt(""), R.mipmap.img_widget_special_effect_2),
        Effect3(StringCipher.decrypt(""), R.mipmap.img_widget_special_effect_3)
    }

    fun getAllEffects(): List<Effect> = Effect.values().toList()

    /** Asks the detail screen to preview the chosen effect. */
    fun applyEffect(context: Context, effectName: String) {
        val index = Effect.values().indexOfFirst { it.effectName == effectName }
        if (index >= 0) EventBus.getDefault().post(EffectEvent(index))
    }

    companion object {
        @JvmStatic
        val instance: AvatarEnumLookup by lazy { AvatarEnumLookup() }

        /** Shows special effect number [index] over the detail screen's preview for a moment, then hides it. */
        @JvmStatic
        fun showEffectPreview(activity: Activity, view: ImageView?, index: Int) {
            val effect = Effect.values().getOrNull(index) ?: return
            if (view == null || activity.isFinishing) return
            view.animate().cancel()
            view.setImageResource(effect.resId)
            view.alpha = 1f
            view.visibility = View.VISIBLE
            view.animate().alpha(0f).setStartDelay(600L).setDuration(400L)
                .withEndAction { view.visibility = View.GONE }
                .start()
        }

        /** While the desktop-audio clip plays, its message is shown. */
        @JvmStatic
        fun applyDesktopAudio(context: Context, setting: EditConfig.DesktopAudioSetting) {
            if (setting.messageText.isNotEmpty()) ToastUtils.showShort(setting.messageText)
        }

        @JvmStatic
        fun findByResName(resName: String): CustomAvatarEnum? = CustomAvatarEnum.values().firstOrNull { it.resName == resName }
    }
}
