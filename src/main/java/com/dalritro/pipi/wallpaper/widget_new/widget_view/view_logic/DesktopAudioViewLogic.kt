/*
 * Applies a DesktopAudioConfig to the desktop audio widget: background alpha, background colour,
 * the avatar with its caption, and text colour. Each method looks up its views by id on every call
 * and keeps no state, so calls may come in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.ImageBgSetter
import unnamed.AvatarEnumLookup
import unnamed.BackgroundSetter
import unnamed.TextColorUpdater
import unnamed.ImageLoader

class DesktopAudioViewLogic {

    fun updateBackgroundAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        // 背景
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        ImageBgSetter.setAlpha(ivBg, config.alpha)
    }

    /**
     * 更改头像
     */
    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        val flAvatar = view.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val textContent = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // The frame is shown first, so a frame hidden earlier by itemType -1 comes back. An
        // itemType other than 0, 1, 2 or -1 leaves the current image.
        flAvatar.visibility = View.VISIBLE
        val avatarData = config.desktopAudio.avatar
        when (avatarData.itemType) {
            0 -> {
                ImageLoader.loadImage(avatarData.filePath, ivAvatar)
            }
            // Type 1 prefers a file path, then a named resource, and clears the image when both
            // are empty. Type 2 uses only the named resource, and an unknown name leaves the image
            // unchanged.
            1 -> {
                if (avatarData.filePath.isNotEmpty()) {
                    ImageLoader.loadImage(avatarData.filePath, ivAvatar)
                } else if (avatarData.resName.isNotEmpty()) {
                    AvatarEnumLookup.findByResName(avatarData.resName)?.let {
                        ivAvatar.setImageResource(it.resId)
                    }
                } else {
                    ivAvatar.setImageDrawable(null)
                }
            }
            2 -> {
                AvatarEnumLookup.findByResName(avatarData.resName)?.let {
                    ivAvatar.setImageResource(it.resId)
                }
            }
            -1 -> {
                // 不显示
                flAvatar.visibility = View.GONE
            }
        }
        // The caption is set on every call, even when the avatar frame is hidden.
        textContent.text = config.desktopAudio.componentText
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        val textViews = mutableListOf<TextView>()
        // Text views are collected afresh on each call. The lambda passes the default config's
        // textColor rather than the current one.
        ImageLoader.collectTextViews(view, textViews)

        textViews.forEach { tv ->
            TextColorUpdater.update(
                tv, config.textColor,
                { ImageLoader.textColorAction(tv, DesktopAudioConfig().textColor) }
            )
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackground(view: View, context: Context, config: DesktopAudioConfig, oldConfig: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The lambda handed to the setter applies oldConfig's background colour to the same view.
        BackgroundSetter.setBackground(
            context, ivBg, config.backgroundColor, { BackgroundSetter.setBackground(context, ivBg, oldConfig.backgroundColor) {} }
        )
    }

}
