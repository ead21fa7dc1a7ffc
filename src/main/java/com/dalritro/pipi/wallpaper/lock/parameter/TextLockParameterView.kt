/*
 * A settings panel for the text lock that inflates its own rows, shows the current lock state and
 * permission status, and sends each tap to a handler. Every handler first reports a tracking
 * event, then changes TextLockManager state, opens a dialog or screen, or requests a permission.
 * Rows are looked up by id through findCachedView and kept in cachedViews. Each row contains
 * children with the shared ids title, hint and checkBox, so lookups always go through the row
 * first. Both constructors need an Activity context and must run initLayout, syncSwitchStates and
 * bindViewEvents in that order.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * 文字锁设置界面
 */
class TextLockParameterView : RelativeLayout {

    /**
     * Maps a row's resource id to its view. Only successful lookups are stored, so a missing id is
     * searched for again on every call.
     */
    val cachedViews = mutableMapOf<Int, View>()

    /**
     * Holds the activity used to open the select-app and exempt-disturb dialogs.
     */
    private var hostActivity: Activity?=null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes){
        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity.
        hostActivity=context as Activity
        // Initialisation order matters: rows must exist before they are read. States are also
        // restored before listeners are attached, so restoring them fires no handler, reports no
        // event and does not enable or disable the lock.
        initLayout()
        syncSwitchStates()
        bindViewEvents()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        hostActivity=context as Activity
        initLayout()
        syncSwitchStates()
        bindViewEvents()
    }

    /**
     * 设置关闭点击事件
     */
    fun setCloseEvent(callback: () -> Unit) {
        (findCachedView(R.id.close) as ImageView?)?.run {
            // Calling this again replaces the earlier listener. Each tap runs the callback with no
            // arguments.
            setOnClickListener { invokeCallback(callback, it) }
        }
    }

    /**
     * 刷新权限状态文本
     */
    fun refreshPermissionHints() {
        // 使用情况访问权限提示
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            // The usage-access hint takes its color and text from whether the accessibility
            // service is enabled. Color.parseColor throws IllegalArgumentException if the string
            // cannot be parsed.
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decrypt("")
        } else {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decrypt("")
        }
        // 悬浮窗权限提示
        if (TextLockManager.hasOverlayPermission()) {
            // The overlay hint follows the same pattern as the usage-access hint, but is driven by
            // the overlay permission check.
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =StringDecoder.decrypt("")
        } else {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =StringDecoder.decrypt("")
        }
        // Each refresh reports an event, and construction also triggers one refresh through
        // syncSwitchStates.
        reportEvent("", StringDecoder.decrypt(""))
    }

    /**
     * 清理缓存的View引用
     */
    fun clearCachedViews() {
        // Only the references are dropped; the rows stay in the layout. The next findCachedView
        // call for an id searches for it again and caches it again.
        cachedViews.clear()
    }

    /**
     * 初始化布局
     */
    private fun initLayout() {
        // The attachToRoot flag is set to true, so the rows become children of this view and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // The !! operator throws NullPointerException if the inflated layout lacks a row id.
        findCachedView(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.selectApp)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")

        findCachedView(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decrypt("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decrypt("")

    }

    /**
     * 绑定View事件
     */
    private fun bindViewEvents() {
        // 应用锁开关
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { button, checked ->
            onAppLockSwitchChanged(button, checked)
        }
        // 选择应用
        findCachedView(R.id.selectApp)!!.setOnClickListener { onSelectAppClick(it) }

        // 锁屏声音开关
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { button, checked ->
            onLockSoundSwitchChanged(button, checked)
        }

        // 使用情况访问权限
        findCachedView(R.id.appUsePermission)!!.setOnClickListener { onAppUsePermissionClick(it) }
        // 悬浮窗权限
        findCachedView(R.id.windowPermission)!!.setOnClickListener { onWindowPermissionClick(it) }

        // 解锁设置
        findCachedView(R.id.unlockSetting)!!.setOnClickListener { onUnlockSettingClick(it) }
        // 免打扰时间
        findCachedView(R.id.exemptDisturbTime)!!.setOnClickListener { onExemptDisturbClick(it) }
    }

    private fun syncSwitchStates() {
        // The hint text of the exempt-disturb row is loaded from getLockedContent at startup.
        // After that, only the exempt-disturb dialog callback changes it.
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTextLockEnabled()
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = TextLockManager.getLockedContent()
        // The sound switch reflects and writes TextLockManager's tutorial flag, not a separate
        // sound setting.
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTutorialDone()
        refreshPermissionHints()
    }

    private fun onAppLockSwitchChanged(button: CompoundButton, checked: Boolean) {
        // Once bound, this listener fires on user taps and on any programmatic isChecked change,
        // and each time it reports an event.
        reportEvent(StringDecoder.decrypt(""))
        if (checked) {
            TextLockManager.enableTextLock()
        } else {
            TextLockManager.disableTextLock()
        }
    }

    private fun onSelectAppClick(view: View) {
        reportEvent(StringDecoder.decrypt(""))
        // Because hostActivity is set in the constructor, the top-activity fallback is used only
        // if that field has been set to null.
        val activity = hostActivity ?: ActivityUtils.getTopActivity()
        // Back and outside touches cannot close the dialog. The list chosen in it is passed
        // straight to saveLockedApps.
        DialogHelper.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(TextLockSelectAppDialog(activity, PageTag.LOCK_SETTING_PARAMETER) { list ->
                TextLockManager.saveLockedApps(list)
            })
            .show()
    }

    private fun onLockSoundSwitchChanged(button: CompoundButton, checked: Boolean) {
        reportEvent(StringDecoder.decrypt(""))
        if (checked) {
            TextLockManager.markTutorialDone()
        } else {
            TextLockManager.resetTutorial()
        }
    }

    private fun onAppUsePermissionClick(view: View) {
        reportEvent(StringDecoder.decrypt(""))
        // If the service is already enabled, a tap only reports the event.
        if (TextLockManager.isAccessibilityServiceEnabled(context)) return
        DecorateManager.openSettings(context)
    }

    private fun onWindowPermissionClick(view: View) {
        reportEvent(StringDecoder.decrypt(""))
        if (TextLockManager.hasOverlayPermission()) return
        // Nothing happens on grant. The hint changes only when refreshPermissionHints is called
        // again. A denial shows a short toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {}
            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        })
    }

    private fun onUnlockSettingClick(view: View) {
        reportEvent(StringDecoder.decrypt(""))
        // The reset screen opens only when the intro has been shown; otherwise a toast is shown
        // instead.
        if (TextLockManager.isIntroShown()) {
            TextLockResetAct.start(context)
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    private fun onExemptDisturbClick(view: View) {
        reportEvent(StringDecoder.decrypt(""))
        val activity = hostActivity ?: ActivityUtils.getTopActivity()
        DialogHelper.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(TextLockExemptDisturbTimeDialog(activity) {
                // The hint is updated before the interval and content are saved. It shows the
                // chosen item's enumName, while its time is stored as the minimum bind interval.
                findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = it.enumName.toString()
                TextLockManager.setMinBindInterval(it.time)
                TextLockManager.saveTextLockContent(it.enumName)
            })
            .show()
    }

    /**
     * 调用点击回调
     */
    private fun invokeCallback(callback: () -> Unit, view: View) {
        callback.invoke()
    }

    /**
     * 上报埋点事件
     * @param param 上报参数
     * @param result 上报结果
     */
    private fun reportEvent(
        param: String?,
        result: String? = StringDecoder.decrypt("")
    ) {
        // Because toString is used on a nullable value, a null param or result is sent as the text
        // "null" rather than being left out.
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEventData(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                param.toString(),
                result.toString()
            )
        )
    }

    /**
     * 带缓存的findViewById
     */
    fun findCachedView(id: Int): View? {
        // Example: the first call with R.id.selectApp runs findViewById and stores the result.
        // Later calls return the stored view without searching, until clearCachedViews runs.
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
