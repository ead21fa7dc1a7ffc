/*
 * Three fixed avatars, each holding a value set once in the constructor and read through plain
 * getters by Java and Kotlin callers.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils;

import com.dalritro.pipi.wallpaper.R;
import unnamed.StringCipher;

/** The built-in avatars of the shaking-avatar widget: resName is stored in the config, resId is drawn, previewResId lists it. */
public enum ShakeAvatarEnum {
    /**
     * The resName values come from StringCipher.decrypt while the enum class initialises, before
     * any constant can be used.
     */
    Type1(StringCipher.decrypt(""), R.mipmap.img_widget_shake_avatar_1, R.mipmap.img_widget_shake_avatar_1_preview),
    Type2(StringCipher.decrypt(""), R.mipmap.img_widget_shake_avatar_2, R.mipmap.img_widget_shake_avatar_2_preview),
    Type3(StringCipher.decrypt(""), R.mipmap.img_widget_shake_avatar_3, R.mipmap.img_widget_shake_avatar_3_preview);

    private final String resName;
    private final int resId;
    private final int previewResId;

    ShakeAvatarEnum(String resName, int resId, int previewResId) {
        this.resName = resName;
        this.resId = resId;
        this.previewResId = previewResId;
    }

    public String getResName() { return resName; }

    public int getResId() { return resId; }

    public int getPreviewResId() { return previewResId; }
}
