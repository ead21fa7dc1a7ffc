/*
 * Runs a detail screen where the user puts a picked, square-cropped photo into a QR-code slot on a
 * wallpaper preview, then saves or sets the result. The bean arrives in the launch Intent and is
 * held by the view model, which also saves and restores the container's state across recreation.
 * Picking goes through the gallery picker, then UCrop, then onActivityResult, and ends in the
 * container's file path. Set-wallpaper and refresh first make sure an image overlay exists, may
 * run a dialog-and-ad flow, and then act on the container. An EventBus success event finishes the
 * flow by resetting state and showing a dialog.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GlideImageLoader
import com.yalantis.ucrop.UCrop
import unnamed.Logger
import unnamed.MediaPicker
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.PictureConfig2
import unnamed.StringCipher
import unnamed.UriPathResolver
import unnamed.UserSessionManager
import unnamed.WallpaperEvent
import java.io.File

/**
 * Binds ActivityQrcodeWpDetailBinding to QRCodeWpDetailVM, and most of the screen's state lives in
 * that view model.
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    //region 伴生对象 — 启动入口
    companion object Launcher {
        /**
         * Extra key that initViews reads the bean from on a fresh start.
         */
        private val EXTRA_BEAN = StringCipher.decrypt("")

        /**
         * Puts the bean in the Intent as an extra and starts the activity from the given context.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(StringCipher.decrypt(""), bean)
                context.startActivity(this)
            }
        }
    }
    //endregion

    //region 生命周期 — 初始化 / Activity 结果 / 返回键
    override fun initViews(savedInstanceState: Bundle?) {
        // Registration is needed for onMessageEvent to get events, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // A fresh start reads the bean from the Intent and lays out the container from it. On
        // recreation the view model already holds the bean, so the container is rebuilt by
        // restoreState, which pairs with saveState in onSaveInstanceState.
        if (savedInstanceState == null) {
            viewModel.logEvent("", StringCipher.decrypt(""))
            viewModel.setBean(intent.getParcelableExtra(EXTRA_BEAN))
            viewModel.currentBean()?.let { bean ->
                binding.tvQrTitle.text = bean.wallpaperName
                binding.qrContainer.materialId = bean.id.toString()
                binding.qrContainer.setImageUrl(bean.previewImage)
                val layerInfo = bean.layerInfo
                // The layer info gives the QR slot's x, y, w, h and t values, each turned into a
                // float for the container.
                binding.qrContainer.setQRPosition(
                    layerInfo.x.toFloat(),
                    layerInfo.y.toFloat(),
                    layerInfo.w.toFloat(),
                    layerInfo.h.toFloat(),
                    layerInfo.t.toFloat()
                )
            }
        } else {
            binding.tvQrTitle.text = viewModel.currentBean()?.wallpaperName
            viewModel.restoreState(binding.qrContainer)
            binding.tvPickImage.setText(StringCipher.decrypt(""))
        }

        // Replace and overlay taps both start a new pick, while recrop reuses the last picked
        // media and does nothing when none is held.
        binding.qrContainer.onQRCodeOverlayClickListener = object :
            WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceClick() {
                openImagePicker()
            }

            override fun onOverlayClick() {
                openImagePicker()
            }

            override fun onRecropClick() {
                viewModel.selectedMedia()?.let { startCrop(it) }
            }

            // A tap outside the QR area flips overlayView between VISIBLE and GONE.
            override fun onOutsideClick() {
                binding.overlayView.apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }

        binding.backButton.setOnClickListener { onBackClick() }
        binding.tvPickImage.setOnClickListener { onPickImageClick() }
        binding.tvSetWallpaper.setOnClickListener { onSetWallpaperClick() }
        binding.tvRefresh.setOnClickListener { onRefreshClick() }

        // Save results from the view model arrive here and become a toast and a log entry.
        viewModel.observeSaveResult().observe(this) { result ->
            showSaveResult(result)
        }
    }

    override fun onAfterInit() {}

    /**
     * Each branch checks resultCode first. An OK result counts only for request code 69, which is
     * the code UCrop's start(Activity) uses. The error branch and the cancel branch do not check
     * the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 69 -> {
                val uri = UCrop.getOutput(data!!)
                viewModel.logAction(
                    StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
                )
                // A null output URI leaves the container unchanged.
                uri?.let { showCroppedImage(it) }
            }

            resultCode == 96 -> {
                UCrop.getError(data!!)?.printStackTrace()
                ToastUtils.showShort(StringCipher.decrypt(""))
            }

            resultCode == Activity.RESULT_CANCELED -> {
                viewModel.logAction(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            }
        }
    }

    /**
     * The event is logged after super has run the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.logEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. It ignores failed events and shows the success dialog with the
     * bean's id, or "0" when no bean is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperEvent) {
        if (!event.isSuccess()) return
        viewModel.resetState()
        val bean = viewModel.currentBean()
        // Turning off dismissOnBackPressed means the back key cannot close this dialog.
        DialogHelper.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(QRCodeSetSuccessfulDialog(this, (bean?.id ?: 0).toString()))
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.logEvent(
            StringCipher.decrypt(""), StringCipher.decrypt("")
        )
        super.onSaveInstanceState(outState)
        // Stores the container's state in the view model, so initViews can restore it when
        // savedInstanceState is non-null.
        viewModel.saveState(binding.qrContainer)
    }
    //endregion

    //region 业务操作 — 按钮点击处理
    private fun showSaveResult(result: QRCodeWpDetailVM.SaveResult) {
        if (result.isSuccess()) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            viewModel.logAction(StringCipher.decrypt(""), "", StringCipher.decrypt(""))
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
            viewModel.logAction(
                StringCipher.decrypt(""), "", StringCipher.decrypt("")
            )
        }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onPickImageClick() {
        viewModel.logEvent(
            binding.tvPickImage.text.toString() + StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        openImagePicker()
    }

    /**
     * checkShowUploadDialog stops the action while no image overlay is shown. When isVipUser() is
     * true, the action waits for the ad flow in showAdBeforeAction; otherwise it runs at once.
     */
    private fun onSetWallpaperClick() {
        viewModel.logEvent(
            StringCipher.decrypt(""), StringCipher.decrypt("")
        )
        if (checkShowUploadDialog()) return

        if (viewModel.isVipUser()) {
            showAdBeforeAction { execSetWallpaper() }
        } else {
            execSetWallpaper()
        }
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled with the activity, and it quits
     * silently when no bean is held.
     */
    private fun execSetWallpaper() {
        lifecycleScope.launch {
            val bean = viewModel.currentBean() ?: return@launch
            // The overlay layout is hidden before cacheWallpaper takes the container through
            // cacheWallpaperView.
            binding.qrContainer.hideOverlayLayout(true)
            val result = viewModel.cacheWallpaper(this@QRCodeWpDetailActivity) {
                viewModel.cacheWallpaperView(binding.qrContainer)
            }
            // On failure only a toast is shown; on success the setup dialog gets the bean and the
            // cached file path.
            if (!result.isSuccess()) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@launch
            }
            QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, result.getFilePath())
        }
    }

    /**
     * Uses the same gates as set-wallpaper, the upload dialog and then the isVipUser-based ad
     * flow, before rebinding.
     */
    private fun onRefreshClick() {
        viewModel.logEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        if (checkShowUploadDialog()) return

        if (viewModel.isVipUser()) {
            showAdBeforeAction { rebindContainer() }
        } else {
            rebindContainer()
        }
    }

    /**
     * Hides the overlay layout and lets the view model bind the container again.
     */
    private fun rebindContainer() {
        binding.qrContainer.hideOverlayLayout(true)
        viewModel.bindWallpaperContainer(binding.qrContainer)
    }

    /**
     * 检查图片上传弹窗，如果需要则显示并返回 true（调用方应 return）
     */
    private fun checkShowUploadDialog(): Boolean {
        // Returning false lets the caller go on only when an image overlay is already visible.
        if (binding.qrContainer.isOverlayVisible()) return false
        // When no bean is held no dialog appears, yet true is still returned, so the caller stops
        // either way.
        viewModel.currentBean()?.let { bean ->
            QRCodeWpUploadDialog.show(this, bean) { openImagePicker() }
        }
        return true
    }
    //endregion

    //region 图片选择与裁剪
    private fun openImagePicker() {
        viewModel.logAction(
            StringCipher.decrypt(""), "", StringCipher.decrypt("")
        )
        // Opens the gallery for a single uncompressed item with crop enabled, a 20 KB minimum
        // compress size (1024 × 20 = 20480 bytes), one grid column and Glide loading.
        MediaPicker.create(this)
            .openGallery(PictureConfig2.getChooseMode())
            .maxSelectNum(1)
            .isCompress(false)
            .enableCrop(true)
            .minimumCompressSize(1024L * 20)
            .imageSpanCount(1)
            .imageEngine(GlideImageLoader.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                    viewModel.logAction(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                }

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result returns before any logging.
                    if (result.isNullOrEmpty()) return
                    viewModel.logAction(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                    // Only the first item is used, matching maxSelectNum(1), and it is saved so
                    // recrop can reuse it.
                    val media = result.first()
                    viewModel.setSelectedMedia(media)
                    startCrop(media)
                }
            })
    }

    /**
     * The crop output goes to cacheDir under a name that includes currentTimeMillis, so each crop
     * gets a new file name.
     */
    private fun startCrop(media: LocalMedia) {
        viewModel.logAction(StringCipher.decrypt(""), "", StringCipher.decrypt(""))
        UCrop.of(
            Uri.parse(media.path),
            Uri.fromFile(
                File(
                    cacheDir,
                    StringCipher.decrypt("") + System.currentTimeMillis() + StringCipher.decrypt("")
                )
            )
        )
            .withOptions(UCrop.Options().apply {
                // 1f.toInt() is 1, so the only ratio option has the label "1:1" with a 1×1 ratio,
                // and index 0 selects it.
                val ratioValue = 1f.toInt()
                setAspectRatioOptions(
                    0,
                    AspectRatio(
                        "$ratioValue:$ratioValue", 1f, 1f
                    )
                )
                setAllowedGestures(1, 2, 1)
            })
            .start(this)
    }

    /**
     * Clears the view model's selection, hands the container the file path resolved from the crop
     * URI, and updates the pick button text.
     */
    private fun showCroppedImage(uri: Uri) {
        viewModel.clearSelection()
        binding.qrContainer.setFilePath(UriPathResolver.getPath(uri))
        binding.tvPickImage.setText(StringCipher.decrypt(""))
    }
    //endregion

    //region 视图缓存
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // The `return null` inside getOrPut leaves the function before anything is stored, so a
        // missing id is looked up again on every call.
        return cachedViews.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
    //endregion

    //region 广告调度
    private fun showAdBeforeAction(block: () -> Unit) {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            actionType = 15
            viewModel.currentBean()?.let { bean = it }
        }, object : AdLoadCallback {
            override fun onAction() {
                UserSessionManager.trackEvent(StringCipher.decrypt(""), 1)
                // Builds a motivational ad that is forced to show. A failure only logs, so block
                // does not run then.
                val mAdManager = AdController2.AdControllerBuilder(
                    StringCipher.decrypt(""), StringCipher.decrypt(""), AdType.MOTIVATIONAL
                )
                    .withForceShow()
                    .withCallback(object : AdCallback2() {
                        override fun onAdShown(ad: AdController2) {
                            UserSessionManager.trackAdAction()
                        }

                        override fun onAdFailed(mAdManager: AdController2) {
                            EventTracker.logEvent(
                                StringCipher.decrypt(""),
                                EventTracker.buildEvent(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    actionName = StringCipher.decrypt(""),
                                    actionStatus = StringCipher.decrypt("")
                                )
                            )
                        }

                        override fun onAdClosed(mAdManager: AdController2) {
                            EventTracker.logEvent(
                                StringCipher.decrypt(""),
                                EventTracker.buildEvent(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    actionName = StringCipher.decrypt(""),
                                    actionStatus = StringCipher.decrypt("")
                                )
                            )
                            // Block runs when the ad closes and again when onAdRewarded fires,
                            // once for each callback.
                            block.invoke()
                        }

                        override fun onAdRewarded(mAdManager: AdController2) {
                            UserSessionManager.trackAdAction()
                            block.invoke()
                        }
                    })
                    .build()
                mAdManager.show(this@QRCodeWpDetailActivity)
            }
        })
    }

    //endregion
}
