/*
 * Shows a chosen picture as a landing wallpaper preview, lets the user pick an element group that
 * is drawn over it with OpenGL, and hands the saved image to the base activity's upload flow. The
 * steps run in order: initViews decodes the bitmap and attaches the presenter, initData fills the
 * image, prepares the hidden horizontal element list and creates the GL view, and initListeners
 * caches the bitmap to disk and asks the presenter for the landing data. The presenter replies
 * through showLandingBean, which fills the list and loads group 0. Each finished load reaches
 * applySetup on the UI thread, which records the selection and starts or refreshes the renderer.
 * onActivityResult saves that selection once the live wallpaper is active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.BitmapFileHelper
import unnamed.DialogHelper
import unnamed.ElementGroupLoader
import unnamed.LandingTracker
import unnamed.LandingView
import unnamed.LandingWallpaperHelper
import unnamed.ElementLoadListener as DownloadListener
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.ParticleRenderer

class MakeLandingActivity : MakeBaseActivity(), LandingView {

    /**
     * Null until the presenter calls showLandingBean; startUpload ignores requests while it is
     * null, and applySetup dereferences it with !!.
     */
    private var landingBean: LandingBean? = null
    /**
     * Decoded from parameters.path in initViews; when decoding fails it stays null, so saveBitmap
     * and startUpload do nothing.
     */
    private var landingBitmap: Bitmap? = null
    private val cacheDir = WallPaperModuleHelper.getLandingCacheDir()
    private var homePresenter = HomePresenter(this)
    private val elementAdapter = ElementGroupAdapter()

    /**
     * Needs glView from ensureGlView, or the !! throws. GLSurfaceView takes setRenderer only once,
     * so the renderer is created and the view is added to the layout on the first call only. Later
     * calls pause and resume the existing view instead.
     */
    private fun ensureRenderer() {
        if (particleRenderer == null) {
            particleRenderer = ParticleRenderer(this)
            glView!!.setRenderer(particleRenderer)
            val layout = findCachedView(R.id.makeLandingView) as FrameLayout?
            layout?.addView(glView)
        } else {
            glView?.onPause()
            glView?.onResume()
        }
    }

    private fun ensureGlView() {
        if (glView == null) {
            glView = GLSurfaceView(this)
            glView!!.let {
                // Requests an OpenGL ES 2.0 context, which must be set before setRenderer is
                // called in ensureRenderer.
                it.setEGLContextClientVersion(2)
            }
        }
    }

    /**
     * Downloads the group's elements and runs setup on success. goSetup is true only for the first
     * group, so the static picture fades out once. Tracking started here is stopped on both
     * success and failure.
     */
    private fun loadGroup(bean: LandingElementGroupBean, goSetup: Boolean) {
        UserSessionManager.startTracking(StringCipher.decrypt(""), 1)
        val listener = object : DownloadListener {
            override fun onDownloadSuccess(index: Int) {
                UserSessionManager.stopTracking()
                runSetup(this@MakeLandingActivity, goSetup)
            }

            override fun onDownloadFailed(code: Int) {
                UserSessionManager.stopTracking()
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        }
        ElementGroupLoader(10, listener).load(bean)
    }

    companion object {
        /**
         * The group is taken at the adapter's current selection. The !! relies on showLandingBean
         * having stored the bean, which it does before any load starts.
         */
        private fun applySetup(activity: MakeLandingActivity, hideImage: Boolean) {
            LandingWallpaperHelper.setSelectedName(
                activity.parameters?.id.toString() + StringCipher.decrypt("")
            )
            LandingWallpaperHelper.setElementGroup(
                activity.landingBean!!
                    .elementGroup
                    .get(activity.elementAdapter.selectedPosition)
            )

            activity.ensureRenderer()

            // Fades the static picture over 1200 ms, only after the first group is ready.
            if (hideImage) {
                val view = activity.findCachedView(R.id.makeLandingImage) as ImageView
                AnimationUtils.animate(view, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }

            // The element list stays hidden from initData until a group has been set up.
            activity.findCachedView(R.id.makeLandingInclude)
                ?.findViewById<RecyclerView>(R.id.recyclerViewElements)
                ?.visibility = View.VISIBLE
        }

        private fun onElementClick(
            activity: MakeLandingActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Tapping the item that is already selected does nothing, so the same group is not
            // downloaded again.
            if (activity.elementAdapter.selectedPosition == position) {
                return
            }
            activity.elementAdapter.selectedPosition = position
            // Passes false because the picture was already hidden by the first load.
            activity.loadGroup(
                activity.elementAdapter.data.get(position) as LandingElementGroupBean,
                false
            )
        }

        /**
         * applySetup changes views and the GL view, so it is posted to the main thread; every load
         * success goes through here.
         */
        private fun runSetup(activity: MakeLandingActivity, hideImage: Boolean) {
            activity.runOnUiThread(
                Runnable {
                    applySetup(activity, hideImage)
                }
            )
        }
    }

    override fun initData() {
        super.initData()
        (findCachedView(R.id.makeLandingImage) as ImageView).setImageBitmap(landingBitmap)
        val view = findCachedView(R.id.makeLandingInclude)
        // The VIP label is always hidden on this screen.
        view!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        val view2 = findCachedView(R.id.makeLandingInclude)
        val elementList = view2?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        elementList?.let {
            it.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        val view4 = findCachedView(R.id.makeLandingInclude)
        val view5 = view4?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        view5?.visibility = View.INVISIBLE
        // The GL view must exist before any group load can finish and call ensureRenderer.
        ensureGlView()
    }

    override fun initListeners() {
        elementAdapter.setOnItemClickListener { adapter, view, position ->
            onElementClick(this@MakeLandingActivity, adapter, view, position)
        }
        // Starts the data chain only after the click listener is set, so the list responds as soon
        // as it is filled.
        saveBitmap()
    }

    private fun saveBitmap() {
        // The elvis return leaves at once when there is no bitmap. The copy is written into
        // cacheDir under a name built from the parameters id.
        val result =
            BitmapFileHelper.saveBitmap(
                landingBitmap ?: return,
                cacheDir,
                parameters?.id.toString() + StringCipher.decrypt("")
            )
        // On failure the presenter is never asked, so the element list stays hidden.
        if (result) {
            UserSessionManager.startTracking(StringCipher.decrypt(""), 1)
            homePresenter.loadLandingBean()
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    override fun doUpload() {
        LandingWallpaperHelper.resetSelection(this)
        LandingTracker.onSetSuccessDialog(this)
    }

    override fun showLandingBean(landingBean: LandingBean) {
        this.landingBean = landingBean
        landingBean.userMake = true
        // Selection is set before setList so the first item is shown as selected and matches the
        // group loaded below.
        elementAdapter.selectedPosition = 0
        elementAdapter.setList(landingBean.elementGroup)
        val view = findCachedView(R.id.makeLandingInclude)
        val elementList = view?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        elementList?.adapter = elementAdapter
        // Ends the tracking started in saveBitmap.
        UserSessionManager.stopTracking()
        // Loads the first group with goSetup true. An empty elementGroup list throws here.
        loadGroup(landingBean.elementGroup[0], true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Saves the selection only when the result for request 400 comes back and the live
        // wallpaper is active; in any other case nothing is saved.
        if (requestCode == 400 && LandingWallpaperHelper.isLiveWallpaperActive(this)) {
            LandingWallpaperHelper.saveSelectedName()
            LandingWallpaperHelper.saveElementGroup()
            // The success dialog cannot be closed with the back button.
            DialogHelper.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getEventPage()
                    )
                )
                .show()
        }
    }

    override fun getEventName(): String = StringCipher.decrypt("")
    override fun getEventPage(): String = StringCipher.decrypt("")
    override fun getFilePrefix(): String = StringCipher.decrypt("")
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the toLong makes the product a Long.
     */
    override fun getMaxSize(): Long = 10 * 1024 * 1024.toLong()
    override fun getSourceName(): String = StringCipher.decrypt("")
    override fun getMakeTypeTag(): String = StringCipher.decrypt("")

    /**
     * Both are created lazily: glView in initData, and the renderer on the first applySetup.
     */
    private var particleRenderer: ParticleRenderer? = null
    private var glView: GLSurfaceView? = null

    override fun onUploadFailed() {
        UserSessionManager.stopTracking()
        ToastUtils.showShort(StringCipher.decrypt(""))
    }

    override fun initViews() {
        super.initViews()
        landingBitmap = BitmapFileHelper.loadBitmap(this, parameters?.path)
        if (landingBitmap == null) {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
        homePresenter.attach(this)
    }

    override fun startUpload() {
        // Uploading needs both the picture and the landing data; otherwise the request is dropped
        // silently.
        if (landingBitmap == null || landingBean == null) {
            return
        }
        // Points the upload at the cached copy, built from the same cacheDir and id that
        // saveBitmap used.
        parameters?.path = cacheDir + parameters?.id + StringCipher.decrypt("")
        super.startUpload()
    }

    override fun getLayoutId() = R.layout.activity_make_landing
    override fun getMediaType() = 4
    override fun clearCachedViews() {
        viewCacheMap.clear()
    }

    /**
     * Maps view ids to views that findCachedView has already found; clearCachedViews empties it.
     */
    var viewCacheMap = mutableMapOf<Int, View>()

    // Looks up a view by id once and keeps it for later calls.
    override fun findCachedView(id: Int): View? {
        // Ids with no matching view are not stored, so they are looked up again on every call.
        return viewCacheMap[id] ?: findViewById<View?>(id)?.also {
            viewCacheMap[id] = it
        }
    }
}
