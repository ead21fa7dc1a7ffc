/*
 * A bottom popup lets the user apply an already-saved QR-code wallpaper image to the lock screen,
 * the home screen or both. The companion show builds the popup through DialogHelper. onCreate
 * wires the three target buttons, and each one logs a tracking event before calling setWallpaper.
 * setWallpaper shows a progress overlay, applies the file on the IO dispatcher, then on the main
 * thread records the target and dismisses. onDismiss reads the shared isSetSuccess and
 * wallpaperType fields to post an event or report failure, so both fields must be set before
 * dismiss() runs.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WallpaperEvent

class QRCodeSetupWallpaperDialog : BaseBottomPopupView {

    /**
     * Path of the image file handed to WallPaperModuleHelper.setStaticWallpaper.
     */
    private val savedFilePath: String
    /**
     * Updated only after a set attempt finishes, so it stays DESKTOP if the dialog is closed any
     * other way.
     */
    private var wallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
    val qrCodeWpBean : QRCodeWpBean
    val mContext: Context
    /**
     * Stays null when no attempt has finished, for example after the close button, and then
     * onDismiss does nothing extra. Otherwise it holds the attempt's true or false result.
     */
    private var isSetSuccess: Boolean? = null

    constructor(mContext: Context, qrCodeWpBean: QRCodeWpBean, savedFilePath: String) : super(mContext) {
        this.mContext = mContext
        this.qrCodeWpBean = qrCodeWpBean
        this.savedFilePath = savedFilePath
    }

    companion object {
        fun show(context: Context, bean: QRCodeWpBean, savedFilePath: String) {
            DialogHelper.Builder(context).run {
                // Outside taps cannot close the popup, so it closes through the close button or
                // after a set attempt.
                dismissOnTouchOutside(false)
                asCustom(QRCodeSetupWallpaperDialog(context, bean, savedFilePath)).show()
            }
        }
    }

    override fun onCreate() {
        trackEvent("", StringCipher.decrypt(""))
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.lock).setOnClickListener {
            trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))

            // Lock-screen and combined targets require API 24. Below that the button shows a toast
            // and applies nothing.
            if (Build.VERSION.SDK_INT < 24) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
        }
        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)


        }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
            if (Build.VERSION.SDK_INT < 24) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // A successful desktop set always posts WallpaperEvent. Lock or combined targets post it
        // only when RomUtils.isXiaomi() returns false.
        if (isSetSuccess == true) {
            if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(WallpaperEvent(true))
            }
        } else if (isSetSuccess == false) {
            EventTracker.onEvent(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    "",
                    StringCipher.decrypt(""),
                    contentId = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher. The result is stored before the main-thread block
                // calls dismiss(), so onDismiss sees it.
                isSetSuccess = WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                withContext(Dispatchers.Main) {
                    postHideProgress()
                    // Must be assigned before dismiss() because onDismiss branches on it.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun postHideProgress() {
        // post() defers the hide until the view's message queue runs it.
        post {
            hideProgress()
        }
    }

    private fun hideProgress() {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
    }

    // Reports a tracking event tagged with this wallpaper's id.
    private fun trackEvent(pageTitle: String, actionName: String) {
        EventTracker.onEvent(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                pageTitle,
                actionName,
                contentId = qrCodeWpBean.id.toString()
            )
        )
    }

    /**
     * This layout must provide the close, lock, desktop, allSetup and progress views that the
     * class looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    interface OnResultListener {
        fun onResult(isSuccess: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }
}
