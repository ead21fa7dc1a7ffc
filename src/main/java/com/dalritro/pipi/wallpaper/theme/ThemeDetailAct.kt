/*
 * Reads a theme id from the start intent and asks ThemePresenter for the theme. When it arrives,
 * the screen fills in the title and author and builds the header and the background picker, which
 * reach the header through a callback. The loaded ThemeBean is held so that the set and download
 * buttons can pass it on under beanExtraKey. Until it loads, those buttons do nothing. The
 * header's player and views are released when the screen is destroyed.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import unnamed.DialogHelper
import unnamed.ThemePresenter
import unnamed.UserSessionManager

/**
 * One theme: its preview carousel and first wallpaper, title and author. "Set" opens ThemeSetAct and "download"
 * ThemeDownloadAct with the theme; the background picker (ThemeBgView) plays the chosen wallpaper in the header; a VIP theme asks a user without VIP to open VIP first.
 */
class ThemeDetailAct : BaseActivity() {

    companion object {
        const val beanExtraKey = "themeBean"

        val launcher = Launcher

        fun start(context: Context, themeId: String, sourceType: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
                .putExtra(launcher.themeIdKey(), themeId)
                .putExtra(launcher.sourceKey(), sourceType.id)
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** The extra keys this screen is started with and starts the theme's other screens with. */
    object Launcher {
        fun themeIdKey() = "themeId"

        fun sourceKey() = "sourceType"

        /**
         * Returns beanExtraKey itself, so the screens that write the bean and the screens that
         * read it use one key.
         */
        fun extraKey() = beanExtraKey
    }

    private val presenter = ThemePresenter()
    private var themeBean: ThemeBean? = null
    private var header: ThemeDetailHeaderView? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSetTheme).setOnClickListener { open(ThemeSetAct::class.java) }
        findViewById<TextView>(R.id.tvDownloadTheme).setOnClickListener { open(ThemeDownloadAct::class.java) }
    }

    override fun initData() {
        super.initData()
        // A missing id is sent as an empty string, and the presenter's reply then decides what
        // happens.
        val id = intent.getStringExtra(launcher.themeIdKey()) ?: ""
        presenter.requestThemeDetail(id) { bean ->
            if (isFinishing) return@requestThemeDetail
            if (bean == null) {
                ToastUtils.showShort(R.string.theme_load_failed)
                return@requestThemeDetail
            }
            show(bean)
        }
    }

    private fun show(bean: ThemeBean) {
        themeBean = bean
        findViewById<TextView>(R.id.tvThemeTitle).text = bean.themeTitle
        findViewById<TextView>(R.id.tvThemeAuthor).text = bean.author?.name
        header = ThemeDetailHeaderView(this, findViewById(R.id.clThemeDetailRoot), bean).apply {
            // The header starts on the theme's first wallpaper; a theme with no wallpapers gets
            // none applied.
            bean.wps?.firstOrNull()?.let { applyWallpaper(it) }
        }
        // Each wallpaper picked in ThemeBgView is applied to the header built just above.
        ThemeBgView(this, findViewById(R.id.clThemeDetailRoot), bean) { header?.applyWallpaper(it) }
    }

    private fun open(target: Class<*>) {
        val bean = themeBean ?: return
        // vipFeatures 1 marks a VIP theme: with no basic VIP the open-VIP dialog shows and nothing
        // starts, while any other value goes straight on.
        if (bean.vipFeatures == 1 && !UserSessionManager.hasBasicVip()) {
            DialogHelper.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        startActivity(Intent(this, target).putExtra(beanExtraKey, bean))
    }

    override fun onDestroy() {
        header?.releasePlayer()
        header?.release()
        super.onDestroy()
    }
}
