package com.dalritro.pipi.wallpaper.base.utils

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * A colour the code gives as hidden text (StringCipher): parsed when the text is a colour, else the colour
 * resource [fallbackRes], since Color.parseColor throws on any other text.
 */
fun parseColorOr(text: String, fallbackRes: Int): Int =
    if (text.startsWith("#")) runCatching { Color.parseColor(text) }.getOrElse { ContextCompat.getColor(Utils.getApp(), fallbackRes) }
    else ContextCompat.getColor(Utils.getApp(), fallbackRes)
