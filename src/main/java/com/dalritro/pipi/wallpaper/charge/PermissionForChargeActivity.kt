/*
 * Shows three permission items for the charging feature (draw-over-apps as type 0, lock-screen
 * display as type 1 and background pop-up as type 2), and marks each as enabled when it is granted
 * or confirmed. Draw-over-apps is requested directly, and its result arrives in a callback. Types
 * 1 and 2 only open the app's system details page and store the type in pendingPermissionType.
 * When the screen comes back, onStart reads that type and shows a CheckPermissionDialog, and a
 * confirmed answer goes to updateStatusView, which updates the views and saves the flag through
 * ChargeManager. onDestroy notifies ChargeManager.stateListener once all three are on.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import kotlinx.android.synthetic.main.activity_permission_for_charge.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.StringCipher

class PermissionForChargeActivity : BaseActivity() {

    /**
     * -1 means nothing is pending, and 1 or 2 is the settings-page item the user just left for.
     * onStart reads it and then resets it.
     */
    var pendingPermissionType = -1         // 保存的类型数据


    override fun getLayoutId(): Int = R.layout.activity_permission_for_charge

    override fun initData() {
        super.initData()
        // 查看权限状态
        val setting = ChargeManager.loadSettings()
        // Below Android M, draw-over-apps is treated as granted, so its button is hidden at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updateStatusView(0)
        }
        // These two states come only from the saved flags that updateStatusView writes after the
        // user confirms in the dialog. The system is not queried for them.
        if (setting.lockShowPermission) {
            updateStatusView(1)
        }
        if (setting.backgroundPopPermission) {
            updateStatusView(2)
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener {
            finish()
        }
        tvOpenFloatPermission.setOnClickListener {
            // 打开悬浮窗权限
            pendingPermissionType = -1
            // Below M the click does nothing, but initData has already hidden this button there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Called before each trip to a system screen in this class.
                FullScreenAdLifecycle.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // 埋点
                        EventTracker.trackEvent(
                            StringCipher.decrypt(""), EventTracker.buildExec(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                        // Type 0 only swaps the views. No overlay flag is stored in the settings.
                        updateStatusView(0)
                    }

                    override fun onDenied() {
                        // The button stays visible, so the user can try again.
                        ToastUtils.showShort(
                            StringCipher.decrypt(
                                ""
                            )
                        )
                    }
                })
            }
        }
        tvOpenLockShow.setOnClickListener {
            // 打开锁屏显示权限
            pendingPermissionType = 1
            FullScreenAdLifecycle.enableSkipNextAd()
            // This opens the general app details page, so no result comes back. The item is marked
            // only through the dialog shown in onStart.
            PermissionUtils.launchAppDetailsSettings()
        }
        tvOpenPop.setOnClickListener {
            // 打开后台弹出权限
            pendingPermissionType = 2
            FullScreenAdLifecycle.enableSkipNextAd()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on the first show and on every return, and -1 skips the dialog in
        // those cases.
        if (pendingPermissionType == -1) return
        DialogHelper.Builder(this)
                .asCustom(CheckPermissionDialog(this, pendingPermissionType).withCallBack(
                        object : CheckPermissionDialog.PermissionCallBack {
                            override fun onResult(type: Int, result: Int) {
                                // Only a result of 1 marks the item. Any other result leaves its
                                // button visible.
                                if (result == 1) {
                                    when (type) {
                                        1 -> {
                                            // 埋点
                                            EventTracker.trackEvent(
                                                    StringCipher.decrypt(""),
                                                    EventTracker.buildExec(StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""))
                                            )
                                        }
                                        2 -> {
                                            // 埋点
                                            EventTracker.trackEvent(
                                                    StringCipher.decrypt(""),
                                                    EventTracker.buildExec(StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""),
                                                            StringCipher.decrypt(""))
                                            )
                                        }
                                    }
                                    // Saves the flag, so initData will show the item as enabled on
                                    // later visits.
                                    updateStatusView(type)
                                }
                            }
                        }))
                .show()
        // Reset right after show(), before the user answers. The dialog got the type in its
        // constructor, so the callback still gets the right type, and a later onStart will not
        // reopen the dialog.
        pendingPermissionType = -1
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three must be on. Below M the listener is never notified and is only cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val setting = ChargeManager.loadSettings()
            val hasPermission = (PermissionUtils.isGrantedDrawOverlays()
                    && setting.run {
                        backgroundPopPermission && lockShowPermission
                    })
            if (hasPermission) {
                ChargeManager.stateListener?.onStateChanged()
            }
        }
        // Cleared on every destroy, notified or not, so a registered listener serves one visit of
        // this screen.
        ChargeManager.stateListener = null
    }

    override fun initViews() {
        super.initViews()
        // 埋点
        EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.buildExec(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        actionType = StringCipher.decrypt("")
                )
        )
    }

    // 更新UI
    fun updateStatusView(type: Int) {
        // Loads the whole settings object, changes at most one flag, and saves all of it back.
        val settings = ChargeManager.loadSettings()
        when (type) {
            0 -> {                  // 已开启
                tvOpenFloatPermission.visibility = View.GONE
                imgOpenFloatOk.visibility = View.VISIBLE
            }
            1 -> {                  // 已开启
                tvOpenLockShow.visibility = View.GONE
                imgOpenLockOk.visibility = View.VISIBLE
                settings.lockShowPermission = true
            }
            2 -> {                  // 已开启
                tvOpenPop.visibility = View.GONE
                imgOpenPopOk.visibility = View.VISIBLE
                settings.backgroundPopPermission = true
            }
        }
        // Saved for every type, including 0 and unknown types where nothing changed.
        ChargeManager.saveSettings(settings)    // 保存更改数据
    }
}
