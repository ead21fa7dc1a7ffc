/*
 * Shows each gravity wallpaper entry as a list cell and runs its live preview and its
 * set-as-wallpaper flow. selectItem stores the chosen position, shows that cell's progress overlay
 * and starts a package download. When the download succeeds for the current item, the overlay is
 * hidden, the set button is enabled and resetPreview builds a GLSurfaceView4D inside the cell. The
 * set button goes through debouncing, an optional storage permission request and, when
 * isRewardRequired holds, an unlock dialog or a rewarded ad before applySelectedWallpaper opens
 * the system picker. holderMap, selectedPosition and the preview fields are shared across these
 * steps, and setActivity must run before any click or selection.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.Callback3
import unnamed.ContentTypes
import unnamed.ElementLoadListener as DownloadListener
import unnamed.GravityPackageLoader as DownloadTask
import unnamed.EventReporter6
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.RendererFactory
import unnamed.ReportActions
import unnamed.ReportEntry
import unnamed.StringCipher
import unnamed.SystemWallpaperUtils
import unnamed.UserSessionManager
import unnamed.WallpaperInfo

class GravityPreviewAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreModule {

    /**
     * Set only through setActivity; reading it earlier throws
     * UninitializedPropertyAccessException, so the permission, dialog and picker steps depend on
     * that call.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * -1 means no selection yet, and resetPreview checks for it. showRewardAdForSet,
     * applySelectedWallpaper and the download callbacks read the item at this position, so
     * selectItem must have run first.
     */
    private var selectedPosition = -1

    /**
     * 预览背景图
     */
    private var previewBackground: ImageView? = null

    /**
     * 预览GlSurfaceView
     */
    private var previewSurface: GLSurfaceView4D? = null

    private var previewLayout: FrameLayout? = null
    /**
     * Maps a layout position to the holder most recently bound there; convert overwrites the entry
     * on every rebind. selectItem, resetPreview and createPreviewSurface use !! on lookups, so the
     * selected position must already have been bound.
     */
    private val holderMap = HashMap<Int, BaseViewHolder>()

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // The holder is recorded before binding so a later selectItem at this position can find
        // the cell's progress and preview views.
        holderMap[holder.layoutPosition] = holder

        setPreviewItem(holder, item)
    }

    private fun setPreviewItem(holder: BaseViewHolder, item: GravityBean) {
        // Only the value 1 shows the VIP tag. Both branches set visibility because recycled
        // holders keep the state from their previous item.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
                .visibility = View.GONE
        }
        Glide.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))
        val tvSetId = R.id.tvSetWallpaper
        holder.itemView.findViewById<BoomTextView>(tvSetId).setBackgroundResource(
            if (UserSessionManager.isNatureTheme()) {
                R.drawable.bg_theme_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )
        // The listener captures the bound item, and the tracking and reporting steps use it.
        // applySelectedWallpaper and showRewardAdForSet read the item at selectedPosition instead.
        holder.itemView.findViewById<BoomTextView>(tvSetId).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(view, 1000)) return@setOnClickListener
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    element = StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    contentId = item.id.toString(),
                    vipStatus = UserSessionManager.getVipStatus(),
                    fromSource = GravityPreviewActivity.getLaunchSource().info
                )
            )
            // When no storage permission is needed, the flow goes straight on and the permission
            // request is skipped.
            if (!UserSessionManager.needsStoragePermission()) {
                startWallpaperSetting(item)
                return@setOnClickListener
            }
            // onGranted continues the same flow. onDenied only shows a toast, so nothing is
            // applied.
            PermissionHelper.requestPermission4RW(
                activity,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startWallpaperSetting(item)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(
                            StringCipher.decrypt("")
                        )
                    }
                })
        }
    }

    /**
     * Reports the set action with user level and VIP status, then either shows the unlock dialog
     * or applies at once.
     */
    private fun startWallpaperSetting(item: GravityBean) {
        val reportEntry = ReportEntry(
            item.id.toString(),
            ContentTypes.gravity,
            ReportActions.setWallpaper
        )
        reportEntry.userLevel = UserSessionManager.getUserLevel().toString()
        reportEntry.vipStatus = UserSessionManager.getVipStatus().toString()
        EventReporter6.report(reportEntry)
        val isRewardRequired = isRewardRequired()
        if (isRewardRequired) {
            // A success result from the dialog applies directly. A failure result falls back to
            // the support dialog and rewarded ad.
            WallPaperModuleHelper.showUnlockDialog(
                this.activity,
                EventHelper().apply {
                    this.bean = item
                    actionType = 4
                    beanType = StringCipher.decrypt("")
                    fromPage = StringCipher.decrypt("")
                },
                object : Callback3<Int> {
                    override fun onSuccess(result: Int) {
                        applySelectedWallpaper()
                    }

                    override fun onFailure(result: Int) {
                        showRewardAdForSet()
                    }
                })
        } else {
            applySelectedWallpaper()
        }
    }

    /**
     * 检查是否需要展示激励广告
     */
    private fun isRewardRequired(): Boolean {
        // True only when ads may be shown, the user holds none of the three VIP flags, and either
        // the channel check passes or the set guide has not been shown. For example, ads allowed,
        // no VIP, channel not matched and guide already shown gives false, so the wallpaper is
        // applied without a dialog.
        return AdManager.canShowAd()
                && !UserSessionManager.hasBasicVip()
                && !UserSessionManager.hasVipType2()
                && !UserSessionManager.hasPremiumVip()
                && (UserSessionManager.matchesChannel(288) || !WallPaperModuleHelper.isSetGuideShown())
    }

    /**
     * 展示激励广告
     */
    private fun showRewardAdForSet() {
        // Uses the selected item, not the item whose button was clicked.
        val item = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthorDialog(
            this.activity,
            EventHelper().apply {
                this.bean = item
                actionType = 4
                fromPage = StringCipher.decrypt("")
            },
            object : AdLoadCallback {
                // Runs when the user agrees to watch. It records the action with a count of 1,
                // then builds a forced motivational ad whose callbacks decide whether to apply.
                override fun onAction() {
                    UserSessionManager.recordAction(StringCipher.decrypt(""), 1)

                    val adController = AdController2.AdControllerBuilder(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                        .withCallback(object : AdCallback2() {
                            override fun onAdShown(controller: AdController2) {
                                // Account info is refreshed both when the ad appears and when it
                                // closes.
                                UserSessionManager.refreshAccountInfo()
                            }

                            override fun onAdClosed(controller: AdController2) {
                                UserSessionManager.refreshAccountInfo()
                            }

                            // Only a reward leads to applying. Closing the ad without a reward
                            // leaves the wallpaper unset.
                            override fun onAdRewarded(controller: AdController2) {
                                EventTracker.track(
                                    StringCipher.decrypt(""),
                                    EventTracker.buildEvent(
                                        page = StringCipher.decrypt(""),
                                        module = StringCipher.decrypt(""),
                                        element = StringCipher.decrypt(""),
                                        action = StringCipher.decrypt(""),
                                        result = StringCipher.decrypt("")
                                    )
                                )
                                applySelectedWallpaper() // 设置壁纸
                            }

                            // A failed ad is only tracked; no wallpaper is applied and nothing is
                            // retried.
                            override fun onAdFailed(controller: AdController2) {
                                EventTracker.track(
                                    StringCipher.decrypt(""),
                                    EventTracker.buildEvent(
                                        page = StringCipher.decrypt(""),
                                        module = StringCipher.decrypt(""),
                                        action = StringCipher.decrypt(""),
                                        result = StringCipher.decrypt("")
                                    )
                                )
                            }
                        })
                        .build()
                    adController.show(activity)
                }
            })
    }

    /**
     * 应用壁纸设置
     */
    private fun applySelectedWallpaper() {
        // Built once from the selected item and reused for the saved preferences and the picker,
        // so both point at the same path and file name.
        val wallpaperInfo = WallpaperInfo(getItem(selectedPosition))
        // The success flow and the two preference writes happen only when live wallpapers are
        // supported. The picker below is launched in either case.
        if (SystemWallpaperUtils.isLiveWallpaperSupported(context)) {
            WallPaperModuleHelper.handleSetSuccessFlow(
                this.activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                this.activity.pageTag
            )
            SPUtils.getInstance()
                .put(
                    StringCipher.decrypt(""),
                    wallpaperInfo.path.toString()
                )
            SPUtils.getInstance()
                .put(
                    StringCipher.decrypt(""),
                    wallpaperInfo.fileName.toString()
                )
        }
        // The picker gets the item's path, file name and the gravity cache directory, the same
        // directory createPreviewSurface renders from.
        SystemWallpaperUtils.startWallpaperPicker(
            this.activity,
            200,
            SystemWallpaperUtils.WallpaperPickerParams(
                wallpaperInfo.path,
                wallpaperInfo.fileName,
                WallPaperModuleHelper.getGravityCacheDir(),
            )
        )
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(previewLayout: FrameLayout) {
        this.previewLayout = previewLayout
    }

    /**
     * Order matters: tracking and the preview report come first. Then the position is stored
     * before the holder lookup and the download, because both read selectedPosition.
     */
    fun selectItem(selectedPosition: Int) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                page = StringCipher.decrypt(""),
                module = StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                fromSource = GravityPreviewActivity.getLaunchSource().info
            )
        )
        // Indexes data directly, so an out-of-range position throws before anything is stored.
        val item = data[selectedPosition]
        val reportEntry = ReportEntry(
            item.id.toString(),
            ContentTypes.gravity,
            ReportActions.preview
        )
        reportEntry.userLevel = UserSessionManager.getUserLevel().toString()
        reportEntry.vipStatus = UserSessionManager.getVipStatus().toString()
        EventReporter6.report(reportEntry)
        this.selectedPosition = selectedPosition
        Tag.log(StringCipher.decrypt("") + this.selectedPosition)
        // Fails with a NullPointerException if the cell at this position was never bound through
        // convert.
        val holder = this.holderMap[this.selectedPosition]!!
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
            .visibility = View.VISIBLE
        /*下载预览资源*/
        startPreviewDownload()
    }

    /**
     * 启动预览下载
     */
    private fun startPreviewDownload() {
        // Each selection starts its own loader. The callbacks compare the returned id with the
        // item at the current selection, so results from earlier selections are dropped.
        DownloadTask(object : DownloadListener {
            override fun onSuccess(id: Int) {
                // For example, if position 3 is selected and then position 5 before 3's download
                // ends, the late success for item 3 returns here and leaves item 5's overlay
                // alone.
                if (getItem(selectedPosition).id != id) return
                // Account info is refreshed only for the current item on success, but onError
                // refreshes it before the id check, even for results from an older selection.
                UserSessionManager.refreshAccountInfo()
                val holder = holderMap[selectedPosition]
                val view = holder?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                view?.isEnabled = true
                holderMap[selectedPosition]?.itemView?.findViewById<RelativeLayout>(
                    R.id.rlProgress
                )?.visibility = View.GONE
                // The preview is rebuilt only after the package has loaded, because
                // createPreviewSurface reads the item's path and file name.
                this@GravityPreviewAdapter.resetPreview()
            }

            override fun onError(id: Int) {
                UserSessionManager.refreshAccountInfo()
                if (getItem(selectedPosition).id != id) return

                Toast.makeText(
                    this@GravityPreviewAdapter.context,
                    StringCipher.decrypt(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }).start(getItem(this.selectedPosition))
    }

    /**
     * Public teardown for callers. Unlike resetPreview, it does not restore the background or
     * build a new surface.
     */
    fun releasePreview() {
        previewSurface?.destroySurface()
        previewSurface = null
    }

    /**
     * The old surface is destroyed and the previous cell's background is made visible again before
     * previewBackground is pointed at the new cell. Otherwise the old cell would stay blank.
     */
    private fun resetPreview() {
        previewSurface?.destroySurface()
        previewSurface = null
        previewBackground?.visibility = View.VISIBLE
        if (this.selectedPosition != -1) {
            val holder = this.holderMap[this.selectedPosition]!!
            previewBackground = holder.itemView.findViewById(R.id.previewBackground)
            // post defers surface creation to the view's message queue, after the current layout
            // pass. previewBackground is assigned just before, so createPreviewSurface can animate
            // it.
            previewBackground!!.post { this.createPreviewSurface() }
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    element = StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    contentId = this@GravityPreviewAdapter.getItem(this.selectedPosition)?.id.toString(),
                    vipStatus = UserSessionManager.getVipStatus(),
                    fromSource = GravityPreviewActivity.getLaunchSource().info
                )
            )
        }
    }

    /**
     * The themes object is built from the cache directory and item path, and the render object
     * from the file name. The factory combines both into the renderer that GLSurfaceView4D draws
     * with.
     */
    private fun createPreviewSurface() {
        val wallpaperInfo = WallpaperInfo(getItem(this.selectedPosition))
        val themesListObject = ThemesListObject(
            WallPaperModuleHelper.getGravityCacheDir(),
            wallpaperInfo.path
        )
        val renderObject = RenderObject(wallpaperInfo.fileName)
        previewSurface =
            GLSurfaceView4D(
                context,
                themesListObject,
                RendererFactory.createRenderer(renderObject, themesListObject)
            )
        holderMap[this.selectedPosition]!!.itemView.findViewById<FrameLayout>(R.id.previewView)
            .run {
                // Clearing first keeps one surface per cell when the same item is selected again.
                removeAllViews()
                // -1 is MATCH_PARENT, so the surface fills the preview frame in both directions.
                addView(previewSurface, FrameLayout.LayoutParams(-1, -1))
            }
        // Moves the background to STATE_HIDDEN with 1200L as the timing argument. resetPreview
        // makes it visible again when another selection replaces this preview.
        AnimationUtils.animate(previewBackground!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
    }
}
