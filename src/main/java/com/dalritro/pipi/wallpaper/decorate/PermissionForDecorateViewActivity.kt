/*
 * Walks the user through granting two permissions, an accessibility service and drawing over other
 * apps, showing one card for each. Every onStart re-checks both permissions, restyles each card,
 * and closes the screen once both are granted. Taps on a card's button send the user to the
 * matching system setting, and the result is picked up by the next onStart. On back, some ROMs get
 * a dialog to keep the user here. onDestroy reports the final state to DecorateManager and
 * TextLockManager through their pending callbacks.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.activity_permission_for_decorate_view.*

import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.LinkOpener
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

class PermissionForDecorateViewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }

    /**
     * tv22 and tv32 get starting text built around the app name here, but updateAccessibleStatus
     * and updateFloatStatus replace that text on every onStart.
     */
    override fun initData() {
        super.initData()
        tv22.text = StringCipher.decrypt("") + StringUtils.getString(R.string.app_name) + StringCipher.decrypt("")
        tv32.text = StringCipher.decrypt("") + StringUtils.getString(R.string.app_name) + StringCipher.decrypt("")
        tvTitle.text = StringCipher.decrypt("")
    }

    override fun initBackTitle() {
        // llBackTitle is reached with a safe call, so a layout without it still works, while the
        // other views are assumed to exist.
        llBackTitle?.setOnClickListener {
            onBackClicked(this@PermissionForDecorateViewActivity, it)
        }
        tvFloat.setOnClickListener {
            onFloatClicked(this@PermissionForDecorateViewActivity, it)
        }
        tvAccessible.setOnClickListener {
            onAccessibleClicked(this@PermissionForDecorateViewActivity, it)
        }

        tvQQGroup.setOnClickListener {
            onQqGroupClicked(this@PermissionForDecorateViewActivity, it)
        }

        tvCourse.setOnClickListener {
            openCoursePage(this@PermissionForDecorateViewActivity, it)
        }
    }

    /**
     * onStart runs again when the user comes back from a settings screen, so this is where a newly
     * granted permission shows up.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""),
                productType = StringCipher.decrypt("")))
        // Both checks are stored in vals before the test so both cards are always restyled.
        // Writing them inline in the && would skip updateFloatStatus whenever accessibility is
        // off.
        val accessible = updateAccessibleStatus()
        val float = updateFloatStatus()
        if (accessible && float) {
            finish()
        }
    }

    /**
     * Pending callbacks are settled on every destroy, whether the screen closed itself in onStart,
     * through the back path, or by the system. The outcome is read from the permissions at that
     * moment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isAllPermissionsGranted()) {
            DecorateManager.grantPendingCallback()
            TextLockManager.notifyPermissionGranted()
        } else {
            DecorateManager.failPendingCallback()
            TextLockManager.notifyPermissionFailed()
        }
    }

    /**
     * Hardware back follows the same rules as the title-bar back button.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * 更新悬浮窗权限状态
     */
    private fun updateFloatStatus(): Boolean {
        // Granted: the card turns white, the button becomes a grant icon that can't be clicked,
        // and an event is tracked. This event fires on every onStart while the permission stays
        // granted.
        return if (isFloatPermissionGranted()) {
            clFloat.setBackgroundResource(R.drawable.bg_white_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float_black)
            tv31.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv32.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv32.text = StringCipher.decrypt("")
            tvFloat.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvFloat.text = ""
            tvFloat.isClickable = false
            EventTracker.track(StringCipher.decrypt(""),
                EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                    productType = StringCipher.decrypt("")))
            true
        } else {
            // Not granted: the card uses the blue background, and the button is white and
            // clickable. tv32 is rebuilt as styled text with a coloured app name.
            clFloat.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float)
            tv31.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv32.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv32.text = SpanUtils.with(tv2)
                .append(StringCipher.decrypt("")).append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt(""))).append(StringCipher.decrypt("")).create()
            tvFloat.setBackgroundResource(R.drawable.bg_white_c16)
            tvFloat.text = StringCipher.decrypt("")
            tvFloat.isClickable = true
            false
        }
    }

    /**
     * 更新无障碍权限状态
     */
    private fun updateAccessibleStatus(): Boolean {
        // This mirrors updateFloatStatus for the accessibility card, and the same event fires on
        // each onStart while the service is on.
        return if (DecorateManager.isAccessibilityServiceEnabled(this)) {
            clAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            tv21.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv22.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv22.text = StringCipher.decrypt("")
            tvAccessible.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvAccessible.text = ""
            tvAccessible.isClickable = false
            EventTracker.track(StringCipher.decrypt(""),
                EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                    productType = StringCipher.decrypt("")))
            true
        } else {
            clAccessible.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible)
            tv21.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv22.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            tv22.text = SpanUtils.with(tv2)
                .append(StringCipher.decrypt("")).append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringCipher.decrypt(""))).append(StringCipher.decrypt("")).create()
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            tvAccessible.text = StringCipher.decrypt("")
            tvAccessible.isClickable = true
            false
        }
    }

    private fun onQqGroupClicked(activity: PermissionForDecorateViewActivity, view: View) {
        LinkOpener.handleLink(activity, LinkType.QQ_GROUP)
    }

    private fun showRetainDialog() {
        // BACK closes the screen and COURSE opens the widget guide. Any other event leaves the
        // screen open.
        DialogHelper.Builder(this).asCustom(RetainUser4DecoratePermissionDialog(this) {
            when (it) {
                RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                    finish()
                }

                RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                    showCourseDialog()
                }
                else -> {
                }
            }
        }).show()
    }

    /**
     * 点击事件
     */
    private fun onBackClicked(activity: PermissionForDecorateViewActivity, view: View) {
        // An event is tracked first, then the click takes the same path as hardware back.
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                productType = StringCipher.decrypt("")))
        activity.handleBackPress()
    }

    private fun onAccessibleClicked(activity: PermissionForDecorateViewActivity, view: View) {
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                productType = StringCipher.decrypt("")))
        // Settings open only while the service is still off. On return, onStart refreshes the
        // card.
        if (!DecorateManager.isAccessibilityServiceEnabled(activity)) {
            FullScreenAdLifecycle.enableSkipNextAd()
            VoiceHintHelper.playHint(activity, VoiceHintHelper.SceneType.ACCESSIBILITY)
            DecorateManager.openSettings(activity)
        }
    }

    /**
     * Before Android M (API 23), overlay permission is granted when the app is installed, so it
     * counts as granted there.
     */
    private fun isFloatPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    private fun onFloatClicked(activity: PermissionForDecorateViewActivity, view: View) {
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                productType = StringCipher.decrypt("")))
        if (!activity.isFloatPermissionGranted()) {
            FullScreenAdLifecycle.enableSkipNextAd()
            VoiceHintHelper.playHint(activity, VoiceHintHelper.SceneType.FLOAT)
            // onGranted is empty because onStart refreshes the card when the user returns. Only a
            // denial shows a toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            })
        }
    }

    private fun openCoursePage(activity: PermissionForDecorateViewActivity, view: View) {
        activity.startActivity(Intent(activity, Course4DecorateAct::class.java))
    }

    private fun showCourseDialog() {
        WidgetGuideHelper.showGuide(this)
    }

    /**
     * While a permission is missing on one of the ROMs in isVendorRom, back opens the retain
     * dialog instead of leaving. super.onBackPressed skips this class's override, so the call does
     * not loop back here.
     */
    fun handleBackPress() {
        if (isVendorRom() && !isAllPermissionsGranted()) {
            showRetainDialog()
        } else {
            super.onBackPressed()
        }
    }

    fun isVendorRom(): Boolean {
        // The ROM name is written through Tag.fallbackTag each time this check runs.
        Tag.fallbackTag(StringCipher.decrypt("") + RomUtils.getRomInfo().name)
        // Matches Huawei, Oppo, Vivo and Xiaomi, or a ROM whose name equals the decrypted
        // constant. Other ROMs get the plain back behaviour.
        return RomUtils.isHuawei() || StringCipher.decrypt("") == RomUtils.getRomInfo().name || RomUtils.isOppo()
                || RomUtils.isVivo() || RomUtils.isXiaomi()
    }

    /**
     * Both permissions must hold. onDestroy and handleBackPress use this same test.
     */
    fun isAllPermissionsGranted(): Boolean {
        return isFloatPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(this)
    }

}
