package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels. */
fun Context.dimenToPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
