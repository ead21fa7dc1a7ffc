/*
 * Landing page screen that sets the title text and places a LandingWallpaperFragment inside the
 * landingContainer view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringCipher

/**
 * 落地页
 */
class LandingActivity : BaseActivity() {
    override fun initData() {
        findViewById<TextView>(
            R.id.tvTitle
        ).text = StringCipher.decrypt("")
        // Uses add, not replace, so each run of initData stacks another fragment into the
        // container.
        supportFragmentManager.beginTransaction().add(R.id.landingContainer, LandingWallpaperFragment()).commit();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_landing;
    }
}
