/*
 * Holds the button handling that a wallpaper detail page adapter shares with its subclasses. It
 * covers sharing, setting a wallpaper, saving it to the device, the charging animation,
 * collecting, liking, tags and the counters. Each action first reports tracking events, then
 * decides through canShowSetAd or canShowDownloadAd whether an ad check runs. The VIP check's
 * onSuccess continues straight to the action, and its onFailure opens a rewarded-ad dialog whose
 * callback resumes through the public invoke* bridges. Missing files go through startDownload or
 * downloadWallpaper, which drive one shared progress overlay in the activity,
 * clDetailDownloadProgress, shown before work starts and hidden on completion.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.ActivityMapper
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.AdReporter
import unnamed.AppConfig2
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import com.bumptech.glide.Glide
import unnamed.ProductConfig
import unnamed.ProgressListener
import unnamed.ReportParams
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallPaperMediaSaver
import unnamed.WallpaperTypeTag

/**
 * 依附于DetailActivity，作为RecyclerView的Adapter
 */
abstract class BaseDetailAdapter(activity: AppCompatActivity, open var wallpaperType: Int = 0, var fromPage: String? = "",layoutResId:Int) :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Starts as the constructor activity and is open so subclasses can override it; all dialogs,
     * ads, permission prompts and progress views below go through it.
     */
    open var activity: AppCompatActivity = activity
    /**
     * Stored only by changeMode; subclasses read it to decide how pages render.
     */
    var mode = AdapterMode.COMMON
    /**
     * Starts at construction time, so the first getClickInterval call measures from adapter
     * creation rather than from an earlier click.
     */
    var lastClickTime = System.currentTimeMillis()
    /**
     * Computed once on first access from whatever activity holds then, so a later reassignment of
     * activity does not change it.
     */
    val fromPageInfo by lazy { ActivityMapper.getPageTag(this.activity).info }
    /**
     * Reports the click, then opens the share dialog for the bean and the adapter's wallpaperType;
     * holder is not used.
     */
    fun reportAndNavigate(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                diyName = wallPaperBean.id.toString()
            )
        )
        // Passes the adapter's wallpaperType, not the bean's own wallpaperType field, which may
        // differ.
        WallPaperModuleHelper.showShareDialog(activity, wallPaperBean, wallpaperType)
    }
    /**
     * Entry point for the charging animation button: reports the click, then either goes straight
     * to the overlay permission step or runs the VIP/ad check first.
     */
    fun handleDownloadClick(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                categoryName = DetailPresenter.currentCategory?.name.toString(),
                diyName = wallPaperBean.id.toString(),
                userType = UserSessionManager.getUserType(),
                fromWhichPage = fromPageInfo
            )
        )

        // canShowDownloadAd skips the ad entirely once the set guide has been shown, unlike
        // canShowSetAd.
        if (canShowDownloadAd()) {
            // 创建EventHelper对象
            val eventHelper = EventHelper().apply {
                // apply mutates the passed bean itself, so its beanType stays changed after this
                // call; bean is the same object, not a copy.
                bean = wallPaperBean.apply {
                    // Maps the bean's own type code: 0 dynamic, 1 static, anything else NONE.
                    beanType = when (wallPaperBean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                }
                // actionType codes as used in this file: 0 set, 7 set while changing wallpaper, 1
                // save to the device, 2 charging animation.
                actionType = 2
                // This is the EventHelper's string beanType, separate from the bean's BeanType
                // enum set just above; it is empty for any wallpaperType other than 0 or 1.
                beanType = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
                fromPage = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
            }
            // onSuccess continues with no ad; onFailure shows the rewarded-ad dialog, whose
            // OverlayAdCallback resumes the flow later.
            WallPaperModuleHelper.checkVipAndAd(activity, eventHelper,object :Callback3<Int> {
                override fun onSuccess(t: Int) {
                    requestOverlayPermissionAndSet(holder, wallPaperBean)
                }

                override fun onFailure(t: Int) {
                    showDownloadAd(holder, wallPaperBean)
                }
            } )
        } else requestOverlayPermissionAndSet(holder, wallPaperBean)
    }
    /**
     * 申请悬浮窗权限，并尝试设置充电动画壁纸
     */
    private fun requestOverlayPermissionAndSet(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // Before Android M overlay permission is granted at install time, so that branch applies
        // the wallpaper directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when {
                PermissionUtils.isGrantedDrawOverlays() -> {
                    applyChargeWallpaper(wallPaperBean)
                }
                else -> {
                    // Shows an explanation dialog first; the system overlay settings are requested
                    // only after the user confirms it.
                    DialogHelper.Builder(activity)
                        .asCustom(RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                // Called just before the app leaves for the system settings
                                // screen, ahead of the permission request.
                                FullScreenAdLifecycle.enableSkipNextAd()
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() = applyChargeWallpaper(wallPaperBean)
                                    // On denial the flow ends with no message and no retry.
                                    override fun onDenied() {}
                                })
                            }
                        }))
                        .show()
                }
            }
        } else {
            // Pre-M path: no permission is needed to draw overlays.
            applyChargeWallpaper(wallPaperBean)
        }
    }

    /** 展示充电设置壁纸的逻辑 */
    private fun applyChargeWallpaper(wallPaperBean: WallPaperBean) {
        // If the file is already on disk the charging animation is applied now; otherwise
        // startDownload with type 1 applies it when the download finishes.
        val wallpaperPath = WallPaperModuleHelper.getWallpaperFilePath(activity, wallPaperBean)
        if (File(wallpaperPath).exists()) {
            ChargeManager.setWallPaper(activity, wallPaperBean)
            // The success flow runs with the CHARGE_ANIM scene and the page tag looked up from the
            // activity.
            WallPaperModuleHelper.handleSetSuccessFlow(activity, SetSuccessScene.CHARGE_ANIM, wallPaperBean, ActivityMapper.getPageTag(activity))
        } else startDownload(wallPaperBean, 1)
    }

    /**
     * 下载壁纸，完成后按setWallPaperType设置
     */
    private fun startDownload(wallPaperBean: WallPaperBean, setWallPaperType: Int) {
        // 显示下载进度
        showDownloadProgress()

        // setWallPaperType selects what happens after the download: 0 video wallpaper, 1 charging
        // animation, 2 decorate wallpaper; other values only hide the progress.
        DownloadHelper.download(activity, wallPaperBean, object : ProgressListener<WallPaperBean> {
            // Writes the percentage from formatProgress into the overlay that showDownloadProgress
            // made visible.
            override fun onProgress(current: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .text = formatProgress(current, total)
            }

            // The progress overlay is hidden before any checks, so it disappears even when nothing
            // is applied.
            override fun onItem(changeWallPaper: WallPaperBean) {
                hideDownloadProgress()
                // Throws if the RecyclerView has no layout manager; the cast on the next line
                // further requires it to be a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager
                    ?: throw NullPointerException(StringCipher.decode(""))
                // Only the page fully on screen counts, so a download for a page the user has
                // swiped away is not applied.
                val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // Applies only when the finished bean's id matches the visible page and the
                // activity is still alive, so nothing is set on a closed screen.
                if (changeWallPaper.id == data[position].id && !activity.isDestroyed) {
                    if (File(
                            WallPaperModuleHelper.getWallpaperFilePath(
                                activity,
                                changeWallPaper
                            )
                        ).exists()
                    ) {
                        // The file check above guards against a reported item whose file is not on
                        // disk; in that case nothing is set.
                        when (setWallPaperType) {
                            0 -> WallPaperModuleHelper.setVideoWallpaper(changeWallPaper, activity, WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER, false)
                            1 -> {
                                ChargeManager.setWallPaper(activity, changeWallPaper)
                                WallPaperModuleHelper.handleSetSuccessFlow(activity, SetSuccessScene.CHARGE_ANIM, changeWallPaper, ActivityMapper.getPageTag(activity))
                            }
                            2 -> {
                                DecorateManager.saveWallPaper(activity, changeWallPaper)
                                WallPaperModuleHelper.handleSetSuccessFlow(activity, SetSuccessScene.DECORATE_WALLPAPER, changeWallPaper, ActivityMapper.getPageTag(activity))
                            }
                        }
                    }
                }
            }

            // Hides the overlay again on completion, which onItem also does; hiding twice has no
            // further effect.
            override fun onComplete() {
                hideDownloadProgress()
            }

        })
    }

    /**
     * holder is not used here; this is reached either directly or, after an ad, through
     * invokeApplySetWallpaper.
     */
    private fun applySetWallpaper(holder: BaseViewHolder,wallPaperBean:WallPaperBean){
        when(wallpaperType){
            1 -> WallPaperModuleHelper.showSetupStaticDialog(activity, wallPaperBean)
            0 -> {
                // For dynamic wallpapers the choice depends on the video wallpaper service's
                // current mode; modes other than MULTICLASS and SINGLE do nothing.
                when(VideoWallpaperService.currentMode()){
                    WallpaperMode.MULTICLASS -> {
                        // Uses the adapter's context rather than activity to build the dialog.
                        DialogHelper.Builder(context)
                            .asCustom(SetMultiWallpaperDialog(context) { _, dialogItem ->
                                when(dialogItem){
                                    // Dialog item 1 replaces the wallpaper with this one; any
                                    // other item adds it to the multiclass set.
                                    1 -> setSingleWallpaper( wallPaperBean)
                                    else -> MulticlassWallpaperSetHelper.addWallpaper(activity, wallPaperBean)
                                }
                            }).show()
                    }
                    // The wallpaper is set directly, or downloaded first when its file is missing.
                    WallpaperMode.SINGLE -> setSingleWallpaper(wallPaperBean)
                    else -> {}
                }
            }
        }
    }
    /**
     * Set button handler; subclasses may override it. isChangeWallPaper switches the actionType
     * reported to the ad check from 0 to 7.
     */
    open fun handleSetClick(holder: BaseViewHolder, wallPaperBean: WallPaperBean, isChangeWallPaper: Boolean = false) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                categoryName = DetailPresenter.currentCategory?.name.toString(),
                diyName = wallPaperBean.id.toString(),
                userType = UserSessionManager.getUserType(),
                fromWhichPage = fromPageInfo,
                contentType = if (wallpaperType == 0) StringCipher.decode("") else StringCipher.decode(""),
                clickInterval = getClickInterval()
            )
        )
        // Reports with the set-specific source tag; handleApplyClick and handleLikeClick use other
        // tags.
        AdReporter.report(
            // 创建ReportParams实例
            ReportParams(
                adId = wallPaperBean.id.toString(),
                adType = if (wallpaperType == 0) WallpaperTypeTag.dynamicTag() else WallpaperTypeTag.staticTag(),
                adPos = AppConfig2.getSetSourceTag()
            ).apply {
                // 设置分类ID
                categoryId = DetailPresenter.currentCategory?.id.toString()
                // toString() turns a null id or type into the text "null" rather than failing.
                userId = UserSessionManager.getUserId().toString()
                userType = UserSessionManager.getUserType().toString()
            }
        )
        // 改变壁纸免广告状态
        val isShowAd = (activity as? DetailActivity)?.extraIds?.contains(0) == true
        // Despite its name, isShowAd being true skips the ad: it is true only when the host is a
        // DetailActivity whose extraIds contains 0.
        if (canShowSetAd()&&!isShowAd) {
            // 创建EventHelper对象
            val eventHelper = EventHelper().apply {
                // As in the other handlers, this changes the passed bean's beanType in place.
                bean = wallPaperBean.apply {
                    beanType = when (wallPaperBean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                }
                // 7 marks a set made while changing wallpaper, 0 a plain set.
                actionType = if (isChangeWallPaper) 7 else 0
                beanType = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
                fromPage = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
            }
            // onSuccess sets the wallpaper at once; onFailure opens the ad dialog with
            // ApplySetAdCallback, which resumes later.
            WallPaperModuleHelper.checkVipAndAd(activity, eventHelper,object :Callback3<Int>{
                override fun onSuccess(t: Int) {
                    applySetWallpaper(holder,wallPaperBean)
                }

                override fun onFailure(t: Int) {
                    showWallpaperAd(holder, wallPaperBean, isChangeWallPaper)
                }
            } )
        }else applySetWallpaper(holder,wallPaperBean)

    }

    /**
     * 设置单个壁纸
     */
    private fun setSingleWallpaper(wallPaperBean: WallPaperBean) {
        // Same check-then-download pattern as applyChargeWallpaper, with download type 0 so the
        // video wallpaper is set once the file arrives.
        val wallpaperPath = WallPaperModuleHelper.getWallpaperFilePath(activity, wallPaperBean)
        if (File(wallpaperPath).exists()) {
            WallPaperModuleHelper.setVideoWallpaper(wallPaperBean, activity, WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER, false)
        } else startDownload(wallPaperBean, 0)
    }
    /**
     * 检查是否可以展示广告
     * @return true代表能展示设置壁纸广告，false不展示
     */
    private fun canShowSetAd(): Boolean = AdManager.canShowAd() && !UserSessionManager.hasBasicVip() && !UserSessionManager.hasVipType2()
            && !UserSessionManager.hasPremiumVip()
            && (UserSessionManager.matchesChannel(288) || !WallPaperModuleHelper.isSetGuideShown())

    /**
     * 与canShowSetAd相同，但不判断渠道
     */
    private fun canShowDownloadAd(): Boolean = AdManager.canShowAd() && !UserSessionManager.hasBasicVip() && !UserSessionManager.hasVipType2()
            && !UserSessionManager.hasPremiumVip()
            && !WallPaperModuleHelper.isSetGuideShown()

    /**
     * Reports the click and opens the decorate detail screen; holder is not used.
     */
    fun openDecorateDetail(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // 上报点击事件
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                diyName = wallPaperBean.id.toString(),
                fromWhichPage = fromPageInfo
            )
        )
        DecorateDetailActivity.start(activity, wallPaperBean)
    }

    /**
     * Opens the multiclass wallpaper screen for the bean, with no reporting or ad check.
     */
    fun openMulticlassWallpaper(wallPaperBean: WallPaperBean) {
        MulticlassWallpaperAct.start(activity, wallPaperBean)
    }

    /**
     * Open so subclasses can also re-render pages when the mode changes.
     */
    open fun changeMode(mode: AdapterMode) {
        this.mode = mode
    }

    /**
     * 展示激励视频广告
     */
    protected fun showDownloadAd(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // 创建EventHelper对象
        val eventHelper = EventHelper().apply {
            // Unlike the click handlers, this does not touch the bean's beanType and leaves
            // EventHelper.beanType unset.
            bean = wallPaperBean
            actionType = 2
            // Uses the PageTag descriptions rather than the decoded strings the click handlers
            // use; empty for unknown types.
            this.fromPage = when (wallpaperType) {
                0 -> PageTag.DYNAMIC_DETAIL.des
                1 -> PageTag.STATIC_DETAIL.des
                else -> ""
            }
        }

        // The rewarded ad is built only when the dialog calls onAction, after the user agrees to
        // watch.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper,object : AdLoadCallback {
            override fun onAction() {
                // Records the event with count 1 before the ad is shown, whether or not it
                // completes.
                UserSessionManager.recordEvent(StringCipher.decode(""), 1)
                // withForceShow and the item's flDetailVideoAd frame place the rewarded ad inside
                // the current page; OverlayAdCallback receives the adapter, holder and bean so it
                // can continue the charging flow afterwards.
                val adController = AdController2.AdControllerBuilder(StringCipher.decode(""), StringCipher.decode(""), AdType.MOTIVATIONAL)
                    .withForceShow()
                    .withAdView(AdContainer().apply { setContainerView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)) })
                    .withCallback(OverlayAdCallback(this@BaseDetailAdapter, holder, wallPaperBean))
                    .build()
                // The ad is shown on the activity even though its view container lives in the
                // item.
                adController.show(activity)
            }

        })
    }
    /**
     * 显示下载进度
     */
    private fun showDownloadProgress(showType:Int = 0) {
        // 显示下载进度
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.VISIBLE
        // Clears any percentage left from an earlier download so stale text is not shown before
        // the first progress callback.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress)
            .text = ""
        // showType picks the hint text: 0 for startDownload, 1 for saving to the device; other
        // values leave the hint empty.
        activity
            .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = when(showType){
            0-> StringCipher.decode("")
            1-> StringCipher.decode("")
            else -> ""
        }
    }


    /**
     * 隐藏下载进度
     */
    private fun hideDownloadProgress() {
        // 隐藏
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.GONE
        // Resetting both texts means the next showDownloadProgress starts from a blank overlay.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress)
            .text = ""
        activity
            .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = ""
    }
    /** 格式化进度，转为百分比 */
    private fun formatProgress(current: Int, total: Int): String {
        // Converts to float so integer division does not truncate to 0; for example current 50 and
        // total 200 give 0.25.
        val percent = current / total.toFloat()
        var result = ""
        // Any exception while formatting leaves the result as an empty string instead of failing
        // the progress update.
        try {
            // Formats to two decimals, so the percentage moves in whole steps: 0.25 becomes
            // "0.25".
            val string = NumberUtils.format(percent, 2)
            // "0.25" becomes 25.0, then 25, and the method returns "25%".
            val format = (string.toFloat() * 100).toInt()
            result = "$format%"
        } catch (e: Exception){
        }
        return result
    }
    /**
     * 展示设置壁纸的激励视频广告
     */
    private fun showWallpaperAd(holder: BaseViewHolder, wallPaperBean: WallPaperBean, isChangeWallPaper: Boolean) {
        // 创建EventHelper对象
        val eventHelper = EventHelper().apply {
            // Same EventHelper shape as in showDownloadAd, with actionType 7 or 0 as chosen in
            // handleSetClick.
            bean = wallPaperBean
            actionType = if (isChangeWallPaper) 7 else 0
            fromPage = when (wallpaperType) {
                0 -> PageTag.DYNAMIC_DETAIL.des
                1 -> PageTag.STATIC_DETAIL.des
                else -> ""
            }
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper,object : AdLoadCallback {
            override fun onAction() {
                UserSessionManager.recordEvent(StringCipher.decode(""), 1)
                // The ad name string depends on whether the page is dynamic or static.
                val adName = StringCipher.decode(if (wallpaperType == 0) "" else "")
                val adController = AdController2.AdControllerBuilder(adName, StringCipher.decode(""), AdType.MOTIVATIONAL)
                    .withForceShow()
                    .withAdView(AdContainer().apply { setContainerView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)) })
                    .withCallback(ApplySetAdCallback(this@BaseDetailAdapter, holder, wallPaperBean))
                    .build()
                adController.show(activity)
            }

        })
    }

    /**
     * Null or empty URLs skip loading, so the target keeps whatever image it already showed.
     */
    fun loadImage(context: Context, target: ImageView, imgUrl: String?) {
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                .load(imgUrl)
                .into(target)
        }
    }

    /**
     * Uses the URL of the first entry in imageGroup; a null or empty group, or a null first entry,
     * leaves the URL null and nothing is loaded.
     */
    fun loadFirstImage(target: ImageView, wallPaperBean: WallPaperBean) {
        // takeIf guards get(0) against an empty list.
        val imgUrl = wallPaperBean.imageGroup?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.img_url
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                .load(imgUrl)
                .into(target)
        }
    }

    /**
     * Save button handler: reports, then runs the storage permission and save flow, with the ad
     * check first when canShowSetAd allows.
     */
    fun handleApplyClick(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                categoryName = DetailPresenter.currentCategory?.name.toString(),
                diyName = wallPaperBean.id.toString(),
                userType = UserSessionManager.getUserType(),
                fromWhichPage = fromPageInfo,
                contentType = if (wallpaperType == 0) StringCipher.decode("") else StringCipher.decode("")
            )
        )
        // Reports with the general source tag, unlike the set and like handlers.
        AdReporter.report(
            // 创建ReportParams实例
            ReportParams(
                adId = wallPaperBean.id.toString(),
                adType = if (wallpaperType == 0) WallpaperTypeTag.dynamicTag() else WallpaperTypeTag.staticTag(),
                adPos = AppConfig2.getSourceTag()
            ).apply {
                // 设置分类ID
                categoryId= DetailPresenter.currentCategory?.id.toString()
                userId = UserSessionManager.getUserId().toString()
                userType = UserSessionManager.getUserType().toString()
            }
        )

        // Uses canShowSetAd, so the channel rule applies here too, but with no extraIds exemption
        // as in handleSetClick.
        if (canShowSetAd()) {
            // 创建EventHelper对象
            val eventHelper = EventHelper().apply {
                bean = wallPaperBean.apply {
                    beanType = when (wallPaperBean.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                }
                // actionType 1 marks the save-to-device action.
                actionType = 1
                beanType = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
                fromPage = if (wallpaperType == 0) StringCipher.decode("") else if (wallpaperType == 1) StringCipher.decode("") else ""
            }
            // onSuccess goes straight to the permission step; onFailure shows the ad, and
            // StorageAdCallback resumes the flow afterwards.
            WallPaperModuleHelper.checkVipAndAd(activity, eventHelper,object :Callback3<Int>{
                override fun onSuccess(t: Int) {
                    requestStoragePermissionAndSet(holder, wallPaperBean)
                }

                override fun onFailure(t: Int) {
                    showSetAd(holder, wallPaperBean)
                }
            } )
        } else requestStoragePermissionAndSet(holder, wallPaperBean)
    }
    /**
     * 展示保存壁纸前的激励视频广告
     */
    private fun showSetAd(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // 创建EventHelper对象
        val eventHelper = EventHelper().apply {
            // Same event setup as the other ad dialogs, with actionType 1.
            bean = wallPaperBean
            actionType = 1
            fromPage = when (wallpaperType) {
                0 -> PageTag.DYNAMIC_DETAIL.des
                1 -> PageTag.STATIC_DETAIL.des
                else -> ""
            }
        }
        // The ad dialog follows the same flow as showWallpaperAd, only with StorageAdCallback as
        // the ad callback.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper,object : AdLoadCallback {
            override fun onAction() {
                UserSessionManager.recordEvent(StringCipher.decode(""), 1)
                val adName = StringCipher.decode(if (wallpaperType == 0) "" else "")
                val adController = AdController2.AdControllerBuilder(adName, StringCipher.decode(""), AdType.MOTIVATIONAL)
                    .withForceShow()
                    .withAdView(AdContainer().apply { setContainerView(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)) })
                    .withCallback(StorageAdCallback(this@BaseDetailAdapter, holder, wallPaperBean))
                    .build()
                adController.show(activity)
            }

        })
    }

    /**
     * 请求存储权限并下载壁纸
     */
    private fun requestStoragePermissionAndSet(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // Both decoded permissions must already be granted to skip the prompt.
        if (PermissionUtils.isGranted(StringCipher.decode(""), StringCipher.decode(""))) {
            downloadWallpaper(wallPaperBean, holder)
        } else {
            // 展示自定义的Dialog
            PermissionHintDialog.show(context, StringCipher.decode(""))
            // The hint dialog shown above stays up while the system prompt is open and is
            // dismissed on either result.
            PermissionUtils.permission(
                StringCipher.decode(""),
                StringCipher.decode("")
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // The hint is dismissed before the download starts, so it does not sit
                        // over the progress overlay.
                        PermissionHintDialog.dismissExisting()
                        downloadWallpaper(wallPaperBean, holder)
                    }

                    // On denial a second dialog offers the system settings;
                    // RequestPermissionCallback gets the adapter so it can continue from there.
                    override fun onDenied() {
                        PermissionHintDialog.dismissExisting()
                        DialogHelper.Builder(activity)  //申请系统设置权限
                            .asCustom(RequestPermissionDialog(activity).withCallBack(RequestPermissionCallback(this@BaseDetailAdapter)))
                            .show()
                    }
                })
                .request()
        }
    }

    /**
     * 下载壁纸
     */
    private fun downloadWallpaper(wallPaperBean: WallPaperBean, holder: BaseViewHolder) {
        // The completion and error results are moved onto the main thread through the action
        // classes; onProgress updates the view directly.
        val saveCallback = object : WallPaperMediaSaver.SaveCallback {
            override fun onComplete() {
                runOnMainThread(DownloadCompleteAction(this@BaseDetailAdapter, wallPaperBean))
            }

            // Shares formatProgress with startDownload, so both show whole-percent text.
            override fun onProgress(current: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .text = formatProgress(current, total)
            }

            // DownloadErrorAction is handed the adapter, for example so it can hide the progress
            // through invokeHideDownloadProgress.
            override fun onError() {
                runOnMainThread(DownloadErrorAction(this@BaseDetailAdapter))
            }
        }

        // Only types 0 and 1 are handled; any other wallpaperType saves nothing and shows no
        // progress.
        when (wallpaperType){
            0->downloadDynamicWallpaper(holder,wallPaperBean,saveCallback)
            1->downloadStaticWallpaper(holder,wallPaperBean,saveCallback)
        }
    }

    /**
     * 下载动态壁纸
     */
    private fun downloadDynamicWallpaper(holder: BaseViewHolder, wallPaperBean: WallPaperBean, saveCallback: WallPaperMediaSaver.SaveCallback) {
        // The media name is the bean id plus a decoded suffix, used both for the existence check
        // and, through the bean, by the saver.
        val videoName = wallPaperBean.id.toString() + StringCipher.decode("")
        showDownloadProgress(1)
        // The last argument is the media kind, 0 here for video, matching the wallpaperType codes.
        if (WallPaperMediaSaver.checkMediaExists(activity, videoName, 0)) {
            runOnMainThread {
                ToastUtils.showShort(StringCipher.decode(""))
                hideDownloadProgress()
            }
        }else{
            // Progress and completion come back through saveCallback, which updates and hides the
            // overlay shown just above.
            WallPaperMediaSaver.saveWallpaper (
                context = activity,
                wallpaper = wallPaperBean,
                callback = saveCallback
            )
        }
    }

    /**
     * 下载静态壁纸
     */
    private fun downloadStaticWallpaper(holder: BaseViewHolder, wallPaperBean: WallPaperBean, saveCallback: WallPaperMediaSaver.SaveCallback){
        // Same flow as downloadDynamicWallpaper, with a picture name and media kind 1.
        val picName = wallPaperBean.id.toString() + StringCipher.decode("")
        showDownloadProgress(showType = 1)
        // When the image already exists, a toast is shown and the overlay shown a line earlier is
        // hidden again; no download starts.
        if (WallPaperMediaSaver.checkMediaExists(activity, picName, 1)) {
            runOnMainThread {
                ToastUtils.showShort(StringCipher.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperMediaSaver.downloadImage(activity, wallPaperBean, saveCallback)
        }
    }

    /**
     * The product name picks between two icon sets; within each set isCollected picks the filled
     * or empty icon.
     */
    fun setCollectIcon(view: ImageView, isCollected: Boolean) {
        view.setImageResource(
            if (ProductConfig.getProductName() == StringCipher.decode("")) {
                if (isCollected) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
            } else {
                if (isCollected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
            }
        )
    }

    /**
     * Counts of 10000 and up are shown in units of ten thousand plus a decoded suffix: 12345
     * becomes 1.2345, formatted to two decimals; 9999 stays "9999".
     */
    fun setCollectCount(view: TextView, count: Int) {
        view.text = if (count >= 10000) NumberUtils.format(count / 10000.0f, 2) + StringCipher.decode("") else count.toString()
    }

    /**
     * Chooses the filled or empty like icon; unlike setCollectIcon, there is no product-specific
     * set.
     */
    fun setLikeIcon(view: ImageView, isLiked: Boolean) {
        view.setImageResource(if (isLiked) R.mipmap.ic_like_yes else R.mipmap.ic_like_no)
    }

    /**
     * 返回距上次调用的间隔毫秒数，间隔不为正时返回-1
     */
    fun getClickInterval(): Long {
        // For example, with lastClickTime 1000 and now 1500 this returns 500 and moves
        // lastClickTime to 1500.
        val currentTimeMillis = System.currentTimeMillis()
        var interval = currentTimeMillis - lastClickTime
        // Only a positive gap updates the stored time, so a same-millisecond call or a clock moved
        // backwards returns -1 and keeps the old time.
        if (interval > 0L) {
            lastClickTime = currentTimeMillis
        } else {
            interval = -1L
        }
        return interval
    }

    /**
     * Same scaling as setCollectCount: counts of 10000 and up are shown in units of ten thousand
     * with a suffix.
     */
    fun setLikeCount(view: TextView, count: Int) {
        view.text = if (count >= 10000) NumberUtils.format(count / 10000.0f, 2) + StringCipher.decode("") else count.toString()
    }

    /**
     * Reports the click, then toggles collect for logged-in users; the bean's status is not
     * changed here, since refreshItem rebinds the page after the change.
     */
    fun handleCollectClick(wallPaperBean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                categoryName = DetailPresenter.currentCategory?.name.toString(),
                diyName = wallPaperBean.id.toString(),
                fromWhichPage = fromPageInfo,
                contentType = StringCipher.decode(if (wallpaperType == 0) "" else "")
            )
        )
        // Users who are not logged in get a login dialog that cannot be dismissed by tapping
        // outside, and nothing is toggled.
        if (!UserSessionManager.isUserLoggedIn()) {
            DialogHelper.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity)).show()
        } else if (wallPaperBean.collectStatus) {
            // Interaction type 0 is collect; the current collectStatus decides whether to add or
            // cancel.
            WallPaperModuleHelper.cancelInteraction(0, wallPaperBean.id)
        } else {
            WallPaperModuleHelper.addInteraction(0, wallPaperBean.id)
        }
    }

    /**
     * Like counterpart of handleCollectClick, using interaction type 1 and likeStatus, with an
     * extra ad report.
     */
    fun handleLikeClick(wallPaperBean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.decode(""),
                buttonName = StringCipher.decode(""),
                elementCode = StringCipher.decode(""),
                pagePoint = StringCipher.decode(""),
                categoryName = DetailPresenter.currentCategory?.name.toString(),
                diyName = wallPaperBean.id.toString(),
                fromWhichPage = fromPageInfo
            )
        )
        // Reports with the like-specific source tag.
        AdReporter.report(
            // 创建ReportParams实例
            ReportParams(
                adId = wallPaperBean.id.toString(),
                adType = if (wallpaperType == 0) WallpaperTypeTag.dynamicTag() else WallpaperTypeTag.staticTag(),
                adPos = AppConfig2.getLikeSourceTag()
            ).apply {
                // 设置分类ID
                categoryId = DetailPresenter.currentCategory?.id.toString()
                userId = UserSessionManager.getUserId().toString()
                userType = UserSessionManager.getUserType().toString()
            }
        )
        // Same login gate as handleCollectClick; only logged-in users reach the toggle.
        if (!UserSessionManager.isUserLoggedIn()) {
            DialogHelper.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity)).show()
        } else if (wallPaperBean.likeStatus) {
            WallPaperModuleHelper.cancelInteraction(1, wallPaperBean.id)
        } else {
            WallPaperModuleHelper.addInteraction(1, wallPaperBean.id)
        }
    }

    /**
     * 解析标签字符串，并以流式布局展示
     */
    fun showTags(view: RecyclerView, tags: String?) {
        // Hidden but still laid out (INVISIBLE), so the row keeps its space when there are no tags
        // or parsing fails.
        view.visibility = View.INVISIBLE
        if (tags != null) {
            // Two decoded substrings are removed from the whole string before it is split.
            val content = tags.replace(StringCipher.decode(""), "").replace(StringCipher.decode(""), "")
            try {
                val list = ArrayList<String>()
                // Each piece from the decoded separator has its first and last character dropped
                // by substring(1, length - 1).
                for (item in content.split(StringCipher.decode(""))) {
                    // A piece shorter than two characters throws here; the catch below then leaves
                    // the view invisible with no adapter set.
                    list.add(item.substring(1, item.length - 1))
                }
                // The list is non-empty after any split, so reaching this point makes the view
                // visible.
                if (list.size > 0) {
                    view.visibility = View.VISIBLE
                    val adapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    // Flexbox in rows that wrap and align to the start, so tags flow left to right
                    // onto as many lines as needed.
                    val manager = FlexboxLayoutManager(activity)
                    manager.flexDirection = FlexDirection.ROW
                    manager.flexWrap = FlexWrap.WRAP
                    manager.justifyContent = JustifyContent.FLEX_START
                    view.layoutManager = manager
                    view.adapter = adapter
                    adapter.setList(list)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Open hook with no default behavior; subclasses override it to react when the pager selects a
     * page.
     */
    open fun onPageSelected(position: Int) {}

    // Bridges for the ad callbacks and actions of this package, which resume a step after the ad or the prompt
    fun invokeApplySetWallpaper(holder: BaseViewHolder, wallPaperBean: WallPaperBean) = applySetWallpaper(holder, wallPaperBean)

    /**
     * Lets an ad callback rerun the storage permission step after the ad, including the
     * already-granted shortcut.
     */
    fun invokeRequestStoragePermission(holder: BaseViewHolder, wallPaperBean: WallPaperBean) =
        requestStoragePermissionAndSet(holder, wallPaperBean)

    fun invokeOverlayCheck(holder: BaseViewHolder, wallPaperBean: WallPaperBean) =
        requestOverlayPermissionAndSet(holder, wallPaperBean)

    fun invokeApplyChargeWallpaper(wallPaperBean: WallPaperBean) = applyChargeWallpaper(wallPaperBean)

    /**
     * Lets the error action hide the progress overlay from the main thread.
     */
    fun invokeHideDownloadProgress() = hideDownloadProgress()

    /** Binds a wallpaper's page again (after its like or collect changed). */
    fun refreshItem(wallPaperBean: WallPaperBean) {
        // Matches by id, so the first page with that id is rebound; an id not in data gives -1 and
        // nothing happens.
        val position = data.indexOfFirst { it.id == wallPaperBean.id }
        if (position >= 0) notifyItemChanged(position)
    }

    /** Sets the wallpaper of a page (the newbie guide's "set" button). */
    fun openWallpaperDetail(holder: BaseViewHolder, wallPaperBean: WallPaperBean) = handleSetClick(holder, wallPaperBean)

    /**
     * Open hook with no default behavior, for subclasses to react once a refresh has finished.
     */
    open fun onRefreshComplete() {}
}
