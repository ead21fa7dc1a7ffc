/*
 * Runs permission requests for an Activity and reports the result through PermissionCallback. Each
 * request method returns onGranted at once if the permissions are already held. Otherwise it reads
 * a denial count stored with SPUtils, and once that count reaches denyThreshold it shows
 * RequestPermissionDialog instead of asking the system. Below the threshold it goes through
 * doBefore2RequestPermission, then shows a hint dialog while the system prompt is up. On denial it
 * increments the count before choosing between onDenied and the fallback dialog. A single shared
 * weak reference holds the hint dialog, and each new one dismisses the previous one.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.DialogHelper
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 获取权限的工具
 */
object PermissionHelper {

    /**
     * Preference keys under which the two denial counts are stored; within this object they are
     * read and written only by the count helpers below.
     */
    @JvmField
    val cameraRequestCountKey: String = StringCipher.decrypt("")
    @JvmField
    val rwRequestCountKey: String = StringCipher.decrypt("")

    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null
    /**
     * Stored denial count at which the request methods stop asking the system and show the
     * fallback dialog; with 1, a single recorded denial is enough.
     */
    private val denyThreshold = 1

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }

    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )

    object RequestCodes {
        /**
         * One code per request flow, handed to RequestPermissionListener when the fallback dialog
         * is shown.
         */
        var cameraRequestCode = 0x00010002
        var rwRequestCode = 0x00010001
    }

    fun requestPermission4Camera(mActivity: Activity, params: Params, callback: PermissionCallback) {
        val isCameraPermissionGranted = PermissionUtils.isGranted(StringCipher.decrypt(""))
        if (isCameraPermissionGranted) {
            callback.onGranted()
            return
        }
        // Example: a stored count of 1 is >= denyThreshold, so the fallback dialog appears and no
        // system request is made.
        val cameraRequestCount = getCameraRequestCount()
        if (cameraRequestCount >= denyThreshold) {
            showRequestPermissionDialog(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), RequestCodes.cameraRequestCode, callback)
            return
        }
        // 在弹窗显示时首先显示权限说明
        doBefore2RequestPermission(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), {
            // The lambda ignores the Boolean it receives; it shows the hint dialog first so the
            // text is on screen while the system prompt is open.
            showPermissionHintDialog(mActivity, StringCipher.decrypt(""))
            PermissionUtils.permission(StringCipher.decrypt(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() { //获取照相权限回调
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementCameraRequestCount()
                        val count = getCameraRequestCount() // 拒绝超过一次后显示备用弹窗
                        // This path is reached only when the stored count was below denyThreshold
                        // (0), so after the increment the count is normally 1 and onDenied is
                        // reported; counts of 2 or more open the fallback dialog.
                        if (count == 0 || count == 1) {
                            callback.onDenied()
                        } else {
                            showRequestPermissionDialog(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), RequestCodes.cameraRequestCode, callback)
                        }
                    }

                }).request()
        })
    }

    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringCipher.decrypt(""), StringCipher.decrypt(""))) {
            callback.onGranted()
            return
        }
        val rwRequestCount = getRwRequestCount()
        if (rwRequestCount >= denyThreshold) {
            showRequestPermissionDialog(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), RequestCodes.rwRequestCode, callback)
            return
        }
        // 在弹窗显示时首先显示权限说明
        doBefore2RequestPermission(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), {
            showPermissionHintDialog(mActivity, StringCipher.decrypt(""))
            PermissionUtils.permission(StringCipher.decrypt(""), StringCipher.decrypt(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() { //获取读写权限回调
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementRwRequestCount()
                        // Unlike the camera branch, this compares against denyThreshold, so the
                        // first denial (count 0 to 1) already opens the fallback dialog instead of
                        // reporting onDenied.
                        if (getRwRequestCount() >= denyThreshold) { // 拒绝次数达到阈值后，显示备用弹窗
                            showRequestPermissionDialog(mActivity, StringCipher.decrypt(""), StringCipher.decrypt(""), RequestCodes.rwRequestCode, callback)
                        } else {
                            callback.onDenied()
                        }
                    }
                }).request()
        })
    }

    /**
     * Builds an Intent whose data URI carries this app's package name and starts it for a result
     * with requestCode; any exception is printed and dropped, so the caller gets no failure
     * signal.
     */
    fun openAppSettingsForResult(activity: Activity, requestCode: Int) {
        try {
            val settingIntent = Intent(StringCipher.decrypt(""))
            val uri = Uri.fromParts(StringCipher.decrypt(""), activity.packageName, null)
            settingIntent.data = uri
            activity.startActivityForResult(settingIntent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads, increments and writes back the stored value, so the count persists across launches
     * until the key is cleared.
     */
    fun incrementCameraRequestCount() {
        var count = getCameraRequestCount()
        count++
        SPUtils.getInstance().put(cameraRequestCountKey, count)
    }

    fun incrementRwRequestCount() {
        var count = getRwRequestCount()
        count++
        SPUtils.getInstance().put(rwRequestCountKey, count)
    }

    /**
     * Returns 0 when nothing has been stored under the key yet.
     */
    fun getCameraRequestCount(): Int {
        return SPUtils.getInstance().getInt(cameraRequestCountKey, 0)
    }

    fun getRwRequestCount(): Int {
        return SPUtils.getInstance().getInt(rwRequestCountKey, 0)
    }

    private fun showRequestPermissionDialog(activity: Activity, title: String, content: String, requestCode: Int, callback: PermissionCallback) {
        RequestPermissionDialog.show(activity, title, content, RequestPermissionListener(callback, activity, requestCode))
    }

    /**
     * For logged-out users the pre-request dialog is skipped and the callback runs at once with
     * true; logged-in users get Before2RequestPermissionDialog, which is handed the callback.
     */
    private fun doBefore2RequestPermission(activity: Activity, title: String, content: String, callback: (Boolean) -> Unit) {
        if (!UserSessionManager.instance.isUserLoggedIn()) {
            callback(true)
            return
        }
        DialogHelper.Builder(activity)
            .asCustom(Before2RequestPermissionDialog(activity, title, content, callback))
            .show()
    }

    private fun showPermissionHintDialog(context: Context, message: String) {
        //如果之前有弹窗，先关闭
        hintDialogRef?.get()?.dismiss()
        // The strong local keeps the dialog reachable until show is called; after that only the
        // weak reference is kept here, so this object does not hold the dialog alive.
        val hintDialog = PermissionHintDialog(context, message)
        hintDialogRef = WeakReference(hintDialog)
        DialogHelper.Builder(context)
            .animationDuration(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()!!)
            .show()
    }

    /**
     * 关闭权限提示弹窗
     */
    private fun dismissHintDialog() {
        // Does nothing if no hint dialog has been shown or it has already been garbage-collected.
        hintDialogRef?.get()?.dismiss()
    }

}
