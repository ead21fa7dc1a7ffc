/*
 * Builds a user-made magic wallpaper from a picked image and renders it live with OpenGL ES. The
 * image loaded in initViews is copied into the magic cache in initListeners, which then asks
 * HomePresenter for a MagicBean. onMagicBeanLoaded marks that bean user-made and hands it to
 * MagicPresenter, and onRetryLoad builds the GL view on the UI thread. Touches are forwarded to
 * MagicRenderer on the GL thread, and startUpload points the upload at the cached copy. EventBus
 * ad events may show an interstitial ad, and a result for request 300 shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import kotlinx.android.synthetic.main.activity_make_magic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdEvent
import unnamed.BitmapFileHelper
import unnamed.DialogBuilder
import unnamed.ElementController
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperController
import unnamed.MakeActionListener
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallpaperPathStore

/**
 *    desc   :  魔法壁纸制作
 */
class MakeMagicActivity : MakeBaseActivity(), MakeActionListener {
    /**
     * Stays null until onMagicBeanLoaded. setupGLView, initElementController and doUpload
     * dereference it with !!, so they need a loaded bean first.
     */
    private var magicBean: MagicBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var elementController: ElementController? = null
    private var magicRenderer: MagicRenderer? = null
    private val cachePath: String = WallPaperModuleHelper.getMagicCacheDir()
    override fun getEventPage() = StringCipher.decrypt("")
    override fun getMaxSize() = 10485760L
    /**
     * Null when the image at parameters.path can't be loaded. In that case initListeners and
     * startUpload do nothing.
     */
    private var sourceBitmap: Bitmap? = null
    override fun getLayoutId() = R.layout.activity_make_magic

    private var homePresenter = HomePresenter(this)
    private var magicPresenter = MagicPresenter(this)

    override fun initViews() {
        super.initViews()
        sourceBitmap = BitmapFileHelper.loadBitmap(this, parameters?.path)
        if (sourceBitmap == null) {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // between those two calls.
        EventBus.getDefault()
            .register(this)
        homePresenter.setMagicBeanCallback(this)
    }

    override fun initListeners() {
        if (sourceBitmap != null) {
            // The bean is only requested after this copy is written, so the cache file named from
            // the id exists before startUpload points the upload path at it.
            if (BitmapFileHelper.saveBitmap(
                    sourceBitmap!!,
                    cachePath,
                    parameters?.id + StringCipher.decrypt("")
                )
            ) {
                UserSessionManager.insertTag(StringCipher.decrypt(""), 1)
                homePresenter.loadMagicBean()
            } else {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGLView() {
        UserSessionManager.dismissProgressDialog()
        // Needs at least one element group whose materialNo is set; an empty list or a null
        // materialNo throws here.
        WallpaperPathStore.setBothNames(
            parameters?.id + StringCipher.decrypt(""),
            magicBean!!.elementGroup[0].materialNo!!
        )
        // 创建 OpenGL ES 环境
        glSurfaceView = GLSurfaceView(this).apply {
            // The client version has to be set before setRenderer is called on the view.
            setEGLContextClientVersion(2)
            magicRenderer =
                MagicRenderer(this@MakeMagicActivity).apply {
                    setRenderer(this)
                }
        }
        makeMagicView.removeView(glSurfaceView)
        makeMagicView.addView(glSurfaceView)

        glSurfaceView!!.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events of the
                // gesture coming to this listener.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied into locals because the MotionEvent may be reused
                    // once the listener returns, while the queued block runs later on the GL
                    // thread.
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchMove(
                            x,
                            y
                        )
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchUp()
                    }
                    true
                }

                else -> false
            }
        }
        initElementController()
        // The still preview set in initData is faded out over 1200 ms once the GL view has been
        // added.
        AnimationUtils.animate(
            makeMagicImage,
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200
        )
    }

    private fun initElementController() {
        // This guard keeps a repeated setupGLView, which onRetryLoad can trigger, from building a
        // second controller.
        if (elementController == null) {
            makeMagicInclude.findViewById<ImageView>(R.id.labelVip).visibility =
                View.INVISIBLE
            elementController = ElementController(
                makeMagicInclude, magicBean!!.elementGroup, glSurfaceView!!
            )
            elementController?.init()
        }
    }

    override fun getEventName(): String = StringCipher.decrypt("")

    override fun onRetryLoad(level: Int) {
        // Setting up the GL view touches views, so it is posted to the UI thread whatever thread
        // calls this.
        runOnUiThread { setupGLView() }
    }

    override fun onSaveFailed(level: Int) {
        runOnUiThread {
            UserSessionManager.dismissProgressDialog()
            Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoadFailed(code: Int) {
        UserSessionManager.dismissProgressDialog()
        ToastUtils.showShort(StringCipher.decrypt(""))
    }

    override fun doUpload() {
        WallpaperPathStore.resetPreferences(this)
        MagicWallpaperController.showSuccessDialog(this, magicBean!!)
    }

    override fun initData() {
        super.initData()
        makeMagicImage.setImageBitmap(sourceBitmap)
    }

    override fun getMediaType() = 3

    override fun onMagicBeanLoaded(beans: MagicBean?) {
        this.magicBean = beans
        // The user-made flag is set before the bean goes to MagicPresenter, so the presenter
        // receives it already marked.
        magicBean?.userMake = true
        magicPresenter.updateMagicBean(magicBean!!)
    }

    override fun getFilePrefix(): String {
        return StringCipher.decrypt("")
    }
    override fun getSourceName(): String = StringCipher.decrypt("")
    override fun getMakeTypeTag(): String = StringCipher.decrypt("")
    override fun startUpload() {
        // Without both the image and the bean this returns silently and no upload starts.
        if (sourceBitmap != null && magicBean != null) {
            // Rebuilds the name from the same cache directory, id and suffix calls used in
            // initListeners, so the upload reads the copied file rather than the picked original.
            parameters?.path = cachePath + parameters?.id + StringCipher.decrypt("")
            super.startUpload()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 壁纸设置成功后弹出对话框
        if (requestCode == 300) {
            // The success dialog only appears when WallpaperPathStore reports the wallpaper as
            // active; otherwise the result is ignored.
            if (WallpaperPathStore.isActiveWallpaper(this)) {
                WallpaperPathStore.savePreferences()
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setDialog(
                        MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage())
                    )
                    .show()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {
        // Falls back to 30 when no ad config is loaded. random lies in 0 to 99, so random < tmp
        // shows the ad for tmp of the 100 values; with 30, values 0 to 29 show it and 30 to 99 do
        // not.
        val tmp = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        val random = (Math.random() * 100).toInt()
        Tag.logDefaultTag(
            StringCipher.decrypt("") + random + StringCipher.decrypt("") + tmp
        )
        if (random < tmp) {
            AdController2.AdControllerBuilder(StringCipher.decrypt(""), StringCipher.decrypt(""), AdType.INSERT)
                .withForceShow()
                .withAdView(
                    AdContainer().also {
                        // The ad is drawn into flLoadDetailAd2 from this activity's layout.
                        it.containerView = flLoadDetailAd2
                    }
                )
                .build()
                .show(this)
        }
    }
}
