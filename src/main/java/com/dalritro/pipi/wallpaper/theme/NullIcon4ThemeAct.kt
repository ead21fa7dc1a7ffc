package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R

/** Activity the pinned theme shortcuts are attached to; it shows nothing and closes at once. */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        finish()
    }
}
