package unnamed

import android.content.Context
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

        @JvmStatic
        fun findByResName(resName: String): CustomAvatarEnum? = CustomAvatarEnum.values().firstOrNull { it.resName == resName }
    }
}
