/*
 * Edits a shake-avatar widget held in a ShakeAvatarConfig, which is read from configHost or built
 * by default for its code. It supplies the avatar picker list, draws the chosen avatar with Glide
 * and applies background colour and alpha to the bg ImageView. initWidget runs refreshLayout, then
 * colour, then alpha. Both setters call the base class first and then store the value in the
 * config, so the JSON from getWidgetCode matches what is shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import com.bumptech.glide.Glide
import unnamed.PictureBorderResolver
import unnamed.WidgetEditData

class PictureShakeAvatarEditProvider(editData: WidgetEditData) : EditProvider(editData) {
    override fun getLayoutResIdForName(resName: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }

    /**
     * The list starts with one itemType 0 entry that has no resource, followed by one itemType 1
     * entry per ShakeAvatarEnum value in declaration order; three enum values would give four
     * items.
     */
    override fun getCustomAvatarList(): ArrayList<CustomAvatarBean> {
        val customAvatarBeans = arrayListOf(
            *arrayOf(
                CustomAvatarBean(itemType = 0)
            )
        )

        ShakeAvatarEnum.values().forEach { avatar ->
            val customAvatarBean = CustomAvatarBean(
                resName = avatar.resName,
                resId = avatar.previewResId,
                itemType = 1,
            )
            customAvatarBeans.add(customAvatarBean)
        }

        return customAvatarBeans
    }

    private val config by lazy {
        configHost.getConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(configHost.code)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * A file path takes precedence over a resource name, and the view is cleared only when both
     * are empty.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        val avatarBean = config.avatar.customAvatarBean
        val ivAvatar = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivAvatar)
        if (avatarBean.filePath.isNotEmpty()) {
            Glide.with(requireRootView().context).load(avatarBean.filePath).into(ivAvatar)
        } else if (avatarBean.resName.isNotEmpty()) {
            // If the name does not resolve, nothing is loaded and the view keeps its previous
            // image.
            PictureBorderResolver.findShakeAvatarByResName(avatarBean.resName)?.let {
                Glide.with(requireRootView().context).load(it.resId).into(ivAvatar)
            }
        } else {
            ivAvatar.setImageDrawable(null)
        }
    }

    override fun setBackgroundAlpha(i: Int) {
        super.setBackgroundAlpha(i)
        config.alpha = i
        // Reads the alpha back from the config, which was just set to i.
        ImageBgSetter.setAlpha(requireRootView().findViewById(com.galvafen.xybz.R.id.bg), config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Exposes three edit sections: avatar, background colour and alpha, the last two wrapping
        // the current values.
        return listOf(config.avatar, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    override fun initWidget(context: Context) {
        refreshLayout()
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun getSupportedSizes(): List<Size> {
        // Offers only the 4x3 size.
        return listOf(Size(4, 3))
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        val bg = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        // The lambda sets bg to the transparent colour resource when BackgroundSetter calls it.
        BackgroundSetter.setBackground(requireRootView().context, bg, config.backgroundColor) {
            bg.setImageResource(R.color.transparent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Nullable lookup, so a layout without this frame skips the animation.
        val flAnimation: FrameLayout? = requireRootView().findViewById(R.id.flAnimation)
        flAnimation?.scheduleLayoutAnimation()
    }
}
