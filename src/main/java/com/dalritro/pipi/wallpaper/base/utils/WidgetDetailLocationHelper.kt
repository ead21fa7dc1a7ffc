/*
 * Handles the location permission and location fetch for a detail page, reporting either a
 * LocationBean or error code 400 to the caller. requestLocation shows a hint dialog, asks
 * PermissionUtils for the permission, and on grant asks LocationFetcher for one location. On
 * denial with a rationale, showRationale offers a settings dialog. If the user goes to settings,
 * the callbacks are stored and awaitingResume is set, so the activity's ON_RESUME observer can
 * retry requestLocation once the permission is granted. The locating flag is set only after a
 * location arrives, and from then on every later call is ignored.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Callback2
import unnamed.DeviceSettingsHelper
import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * 详情页位置权限、定位、权限回调弹框处理工具类
 */
class WidgetDetailLocationHelper(
    private val context: Context
) {

    /**
     * Becomes true only after a non-null location has been delivered. It is never reset, so every
     * later requestLocation call returns at once.
     */
    private var locating = false
    /**
     * Set after the settings screen is launched. It stays true across resumes until a resume finds
     * the permission granted.
     */
    private var awaitingResume = false
    /**
     * Holds the caller's callbacks across the trip to settings, so that the resume observer can
     * replay the request with them.
     */
    private var successCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null

    init {
        // The observer is only attached when the context is a FragmentActivity. With any other
        // context, returning from settings triggers no automatic retry.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // If the permission is still not granted, nothing changes and the next resume
                    // checks again.
                    if (awaitingResume && PermissionUtils.isGranted(StringCipher.decrypt(""))) {
                        awaitingResume = false
                        // 从设置页返回权限已开 -> 触发一次自动定位
                        val pending = successCallback ?: return
                        // If either stored callback is null, the flag has already been cleared and
                        // no retry happens.
                        val fail = errorCallback ?: return
                        requestLocation(pending, fail)
                        successCallback = null
                        errorCallback = null
                    }
                }
            })
        }
    }


    /**
     * 拒绝 / 不再询问，展示「去设置」引导
     */
    private fun showRationale(
        onSuccess: Consumer<LocationBean>,
        onError: Consumer<Int>,
        utilsTransActivity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        // Closes the hint dialog first so that it does not sit under the rationale dialog.
        PermissionHintDialog.dismissExisting()

        DialogHelper.Builder(utilsTransActivity)
            .dismissOnTouchOutside(false)
            .asCustom(AreaLocationRationaleDialog(context, object : Callback2<Int> {
                override fun call(value: Int) {
                    // 步骤一：必须调用 shouldRequest.again(false)
                    // 这会使系统认为本次回调处理完毕，解开 callback.onDenied() 的回调锁
                    shouldRequest.again(false)

                    // A value of 1 leads to the settings screen. Any other value reports error 400
                    // at once.
                    if (value == 1) {
                        // 用户选择前往设置
                        // 存储成功回调
                        successCallback = onSuccess
                        errorCallback = onError
                        // Launched with request code 200. The result is picked up through
                        // ON_RESUME, not through a result callback.
                        DeviceSettingsHelper.startVendorSettingsForResult(context, 200)
                        awaitingResume = true
                    } else {
                        // 用户选择算了，报告错误
                        onError.accept(400)
                    }
                }
            }))
            .show()
    }


    /**
     * 请求定位并获取当前位置信息。
     * 此方法是发起定位请求的入口，会处理权限检查、权限申请和实际的位置获取流程。
     * 已成功定位过一次后再调用此方法不会有任何效果。
     * @param onSuccess 当成功获取到位置信息时，此回调将被执行，并返回 [LocationBean]。
     * @param onError 当权限被拒绝或定位失败时，此回调将被执行，并返回错误码 400。
     */
    fun requestLocation(onSuccess: Consumer<LocationBean>, onError: Consumer<Int>) {
        // Only blocks calls after a successful fix. A request still in progress does not set this
        // flag.
        if (locating) return
        // The hint stays visible while the system prompt is shown. It is closed in onGranted, in
        // onDenied, or before the rationale dialog.
        PermissionHintDialog.show(context, StringCipher.decrypt(""))

        PermissionUtils.permission(StringCipher.decrypt(""))
            .rationale { utilsTransActivity, shouldRequest ->
                showRationale(onSuccess, onError, utilsTransActivity, shouldRequest)
            }
            .callback(object : PermissionUtils.SimpleCallback {
                private fun reportError() {
                    onError.accept(400)
                }

                override fun onGranted() {
                    PermissionHintDialog.dismissExisting()
                    // 开始定位
                    LocationFetcher(context).requestLocation { result ->
                        val location = result.getOrNull()
                        // A failed fetch reports 400 and leaves locating false, so the caller may
                        // try again.
                        if (location == null) {
                            // 报告错误给调用者
                            reportError()
                            return@requestLocation
                        }
                        locating = true
                        onSuccess.accept(location)
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismissExisting()
                    reportError()
                }
            })
            .request()
    }

}
