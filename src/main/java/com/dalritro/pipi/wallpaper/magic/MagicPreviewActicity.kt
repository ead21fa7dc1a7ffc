/*
 * Shows a magic wallpaper's still picture first, then swaps in a live GLSurfaceView when the
 * MakeActionListener callback onRetryLoad arrives. Touches are queued to the MagicRenderer on the
 * GL thread. ElementController is given the element area, the element groups and the same GL view.
 * The set button stays disabled until the live view exists and then hands off to
 * MagicWallpaperController. Back from the chooser, the preferences are saved and the set-success
 * flow runs once WallpaperPathStore reports the wallpaper active.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ActivityMapper
import unnamed.ElementController
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperController
import unnamed.MakeActionListener
import unnamed.StringDecoder
import unnamed.WallpaperPathStore

/**
 * One magic (touch effect) wallpaper: its picture and elements are fetched, then it runs live under the finger;
 * "set" goes through the VIP/ad gate to the live-wallpaper chooser.
 */
class MagicPreviewActicity : BaseActivity(), MakeActionListener {

    private var bean: MagicBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: MagicRenderer? = null
    private var elementController: ElementController? = null

    override fun getLayoutId() = R.layout.activity_magic_preview

    override fun initViews() {
        // the list screens put the bean under their (hidden) key; start() hands it over directly
        bean = (intent.getSerializableExtra(StringDecoder.decrypt("")) as? MagicBean) ?: pending
        // Without a bean from the extra or from start, the screen closes at once.
        val magic = bean ?: return finish()
        Glide.with(this).load(magic.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSetWallpaper).apply {
            // Stays disabled until onRetryLoad has built the live view.
            isEnabled = false
            setOnClickListener {
                MagicWallpaperController.handleMagicClick(this@MagicPreviewActicity, magic, this@MagicPreviewActicity.findViewById<ViewGroup>(R.id.flMagicPreviewAd))
            }
        }
        // With no element groups, only the still picture remains and the set button stays
        // disabled.
        if (magic.elementGroup.isEmpty()) {
            ToastUtils.showShort(R.string.magic_preview_failed)
            return
        }
        // The wallpaper's id and its first group's material number are stored before
        // MagicPresenter is given the bean.
        WallpaperPathStore.setBothNames(magic.id.toString(), magic.elementGroup[0].materialNo.orEmpty())
        MagicPresenter(this).updateMagicBean(magic)
    }

    override fun onRetryLoad(level: Int) {
        val bean = bean ?: return
        // A callback may arrive after the screen has closed, and building views is skipped then.
        if (isFinishing || isDestroyed) return
        setupGLView(bean)
        findViewById<View>(R.id.tvSetWallpaper).isEnabled = true
    }

    override fun onSaveFailed(level: Int) {
        if (isFinishing || isDestroyed) return
        ToastUtils.showShort(R.string.magic_preview_failed)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGLView(bean: MagicBean) {
        // Sets up an OpenGL ES 2.0 context. setRenderer starts the GL thread, so it has to come
        // after setEGLContextClientVersion.
        val view = GLSurfaceView(this)
        view.setEGLContextClientVersion(2)
        val magicRenderer = MagicRenderer(this)
        view.setRenderer(magicRenderer)
        renderer = magicRenderer
        glSurfaceView = view
        findViewById<FrameLayout>(R.id.magicPreviewView).apply {
            // The area is cleared first, so a repeated onRetryLoad replaces the live view instead
            // of stacking a second one on top.
            removeAllViews()
            addView(view, FrameLayout.LayoutParams(-1, -1))
        }
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied before queueEvent because the MotionEvent is
                    // recycled once dispatch returns, while the runnable runs later on the GL
                    // thread.
                    val x = event.x
                    val y = event.y
                    view.queueEvent { magicRenderer.onTouchMove(x, y) }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    view.queueEvent { magicRenderer.onTouchUp() }
                    true
                }
                else -> false
            }
        }
        elementController = ElementController(findViewById(R.id.magicPreviewElement), bean.elementGroup, view).apply { init() }
        // The still picture is hidden only now that the live view covers its area.
        findViewById<View>(R.id.magicPreviewImage).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView must be told of pause and resume so it can release and recreate its GL
        // context; the field is null until the live view exists.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        glSurfaceView?.onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the live-wallpaper chooser: keep the choice once our service is the wallpaper
        val magic = bean ?: return
        if (requestCode == 300 && WallpaperPathStore.isActiveWallpaper(this)) {
            WallpaperPathStore.savePreferences()
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.MAGIC_WALLPAPER, magic, pageTag)
        }
    }

    companion object {
        private var pending: MagicBean? = null

        /** The category the open preview was started from. */
        var category: CategoryBean? = null

        /**
         * Returns the companion itself, so launcher.start(...) and start(...) are the same call.
         */
        val launcher: Companion get() = this

        /**
         * The bean travels in a static field rather than the Intent, and category is overwritten
         * on every start.
         */
        fun start(context: Context, bean: MagicBean, category: CategoryBean? = null, sourceType: PageTag = PageTag.UNKNOWN) {
            pending = bean
            this.category = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            ActivityMapper.putPageTag(intent, sourceType)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
