/*
 * Holds the text lock state in one singleton: on/off flags, the current wallpaper and the locked
 * package list are kept in SPUtils, page info in KeyValueStore, and the app list, last check time,
 * service binder and pending permission callback live in memory. Setup runs setTextLock →
 * checkPermission → ensureWallPaperDownloaded → openTextLockFunction. That last step turns the
 * flag on, stores the wallpaper as JSON, binds TextLockService and saves the app list given
 * earlier through setAppList. After onServiceConnected stores the binder, onAppForeground shows
 * the lock for locked packages (throttled by recordCheckTime) and hides it for all others.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.max
import unnamed.ActivityMapper
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.KeyValueStore
import unnamed.LoadingDialogHelper
import unnamed.ProgressListener
import unnamed.StringCipher

/**
 * 文字锁管理器
 *
 * 统一协调文字锁功能，包括：
 * - 功能开关管理
 * - Service绑定管理
 * - 文字显示/隐藏逻辑
 * - 壁纸设置
 * - 权限管理
 * - 引导状态
 */
object TextLockManager {

    // 当前设置的壁纸Bean
    private var currentWallPaper: WallPaperBean? = null

    // 壁纸Bean的SharedPreferences key
    private val wallPaperBeanKey: String = StringCipher.decrypt("")

    private val resetTutorialKey: String = StringCipher.decrypt("")

    // 权限请求回调
    private var permissionCallback: PermissionCallback? = null

    /**
     * 权限请求回调接口
     */
    interface PermissionCallback {
        /**
         * Fired at most once per registration, because notifyPermissionGranted and
         * notifyPermissionFailed clear the field after calling it.
         */
        fun onGranted()
        fun onFailed()
    }

    /**
     * 判断教程是否已完成
     */
    fun isTutorialDone(): Boolean {
        // Reads false when the flag was never written; resetTutorial writes false back rather than
        // removing the key.
        return SPUtils.getInstance().getBoolean(tutorialDoneKey, false)
    }

    /**
     * 前台应用变化时调用：在锁定列表中则显示文字锁，否则隐藏
     *
     * @param packageName 前台应用包名
     */
    fun onAppForeground(packageName: String) {
        // Does nothing while the feature flag is off. A locked package asks for the lock to be
        // shown, and any other package hides it. Both paths do nothing until a binder has been
        // connected.
        if (isTextLockEnabled()) {
            if (getLockedPackages().contains(packageName)) {
                requestRebind()
            } else {
                refreshTextLock()
            }
        }
    }

    /**
     * 通知权限已授予
     */
    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        // Clearing after the call means a second notification cannot run the same callback again.
        permissionCallback = null
    }
    /**
     * 获取当前壁纸Bean
     */
    fun getCurrentWallPaper(): WallPaperBean? {
        // Loads lazily: the in-memory bean wins, otherwise the JSON saved by openTextLockFunction
        // is parsed and cached. Empty or unparsable JSON returns null, and the next call tries
        // parsing again.
        var bean = currentWallPaper
        if (bean == null) {
            val json = SPUtils.getInstance().getString(wallPaperBeanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    currentWallPaper = bean
                } catch (_: Exception) {
                    // 解析失败
                }
            }
        }
        return bean
    }

    /**
     * 标记教程已完成
     */
    fun markTutorialDone() {
        SPUtils.getInstance().put(tutorialDoneKey, true)
    }

    /**
     * 通知权限被拒绝或取消
     */
    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * 请求权限（用于装饰视图等功能）
     * @param context Activity或Context
     * @param callback 权限结果回调
     */
    fun requestDecoratePermission(context: Context, callback: Callback2<Int>) {
        // Only one callback is pending at a time, so a second request replaces the first. It
        // reports 1 when granted and 0 when failed, and runs only when one of the notify methods
        // is called.
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        // 跳转到权限请求页面
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }


    /** 定时校验最小间隔（毫秒，至少1秒） */
    private var minBindInterval: Long = 1000


    /**
     * 设置最小绑定间隔
     *
     * @param interval 间隔时间（毫秒）
     */
    fun setMinBindInterval(interval: Long) {
        // Clamped to at least one second: 500 becomes 1000, while 3000 stays 3000.
        minBindInterval = max(1000L, interval)
    }

    /** 上次检查绑定的时间戳 */
    private var lastBindTime: Long = 0


    // ========== Service相关 ==========

    /** SharedPreferences Key：功能开关 */
    private val textLockEnabledKey: String = StringCipher.decrypt("")

    /**
     * 检查定时器是否到期
     */
    private fun isRebindDue(): Boolean {
        // Strictly greater than: with lastBindTime 10000 and interval 1000, a time of 11000 is not
        // due and 11001 is. While lastBindTime is still 0, any current time is due.
        return System.currentTimeMillis() - lastBindTime > minBindInterval
    }

    /**
     * 判断无障碍服务是否已开启
     *
     * @param context 上下文
     * @return true 表示已开启，false 表示未开启
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Each enabled service entry has the form "package/canonical class name", so this is the
        // value searched for.
        val prefString = context.packageName +
            "/" + DecorateAccessibilityService::class.java.canonicalName

        // A missing setting counts as 0, meaning disabled.
        val accessibilityEnabled = try {
            Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringCipher.decrypt("")
            )
        } catch (_: Settings.SettingNotFoundException) {
            0
        }

        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')

        // Only the value 1 counts as switched on. The list is colon separated, for example
        // "a/b.C:pkg/x.Y", and entries are compared ignoring case. A null list gives false.
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringCipher.decrypt("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()
                    if (accessibilityService.equals(prefString, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 检查悬浮窗权限是否已授予
     *
     * @return true 表示有权限或Android 6.0以下系统，false 表示无权限
     */
    fun hasOverlayPermission(): Boolean {
        // Below API 23 the overlay permission is granted at install time, so the runtime check is
        // skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 获取页面标签对应的显示名称
     *
     * @param tag PageTag标签
     * @return 页面名称
     */
    fun getPageLabel(tag: String?): String {
        // Two known PageTag infos get their own labels; any other tag, including null, falls to
        // the default label.
        return when (tag) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> StringCipher.decrypt("")
            PageTag.VIDEO_COMMUNITY.info -> StringCipher.decrypt("")
            else -> StringCipher.decrypt("")
        }
    }

    /**
     * 设置文字锁
     *
     * 流程：
     * 1. 检查权限
     * 2. 确保壁纸已下载
     * 3. 打开文字锁功能
     *
     * @param context Activity
     * @param bean 当前壁纸
     * @param setSuccessfulCallBack 设置成功回调
     */
    fun setTextLock(
        context: Activity?,
        bean: WallPaperBean?,
        setSuccessfulCallBack: () -> Unit = {},
    ) {
        // A null activity or bean ends the flow quietly, without calling setSuccessfulCallBack.
        if (context == null) {
            return
        }

        if (bean == null) {
            return
        }

        // 检查权限
        checkPermission(context) {
            // Order matters: permissions first, then the download, then opening the feature. Each
            // step runs only after the one before it calls back.
            Tag.logTagged(StringCipher.decrypt(""))
            // 确保壁纸已下载
            ensureWallPaperDownloaded(context, bean) {
                Tag.logTagged(StringCipher.decrypt(""))
                // 打开文字锁功能
                openTextLockFunction(context, bean, setSuccessfulCallBack)
            }
        }
    }

    /**
     * 检查所需权限：
     * 悬浮窗权限与无障碍服务都已开启时直接回调，
     * 否则弹出权限引导弹窗，授权成功后回调
     */
    private fun checkPermission(
        activity: Activity,
        call: (Int) -> Unit
    ) {
        // 已有所有权限，直接回调
        if (hasOverlayPermission() && isAccessibilityServiceEnabled(activity)) {
            // 200 is the success code, the same value the dialog passes back.
            call.invoke(200)
            return
        }

        // Any dialog result other than 200 ends the flow without calling call.
        DialogHelper.Builder(activity).asCustom(
            Permission4TextLockDialog(
                activity,
                { index ->
                    if (index == 200) {
                        call.invoke(200)
                    }
                }
            )
        ).show()
    }

    /** 当前保存的锁定应用列表 */
    private var appList: ArrayList<AppInfoBean>? = null

    /**
     * 设置应用列表到管理器（不立即保存到SP）
     *
     * @param list 锁定应用列表
     */
    fun setAppList(list: ArrayList<AppInfoBean>?) {
        // Stores the given reference in memory only; it reaches SP only when openTextLockFunction
        // runs saveCurrentLockedApps.
        appList = list
    }

    /**
     * 打开文字锁功能
     *
     * 流程：
     * 1. 启用功能开关并保存当前壁纸
     * 2. 绑定Service
     * 3. 设置壁纸
     * 4. 保存应用列表并标记已显示引导
     *
     * @param activity Activity
     * @param currentWallPaperBean 当前壁纸Bean
     * @param plFirst 设置成功回调
     */
    fun openTextLockFunction(
        activity: Activity,
        currentWallPaperBean: WallPaperBean,
        plFirst: () -> Unit = {},
    ) {
        // 1. 立即启用功能开关和设置壁纸
        enableTextLock()
        // The bean is kept in memory and persisted as JSON, so getCurrentWallPaper still finds it
        // after a process restart.
        currentWallPaper = currentWallPaperBean
        SPUtils.getInstance().put(wallPaperBeanKey, GsonUtils.toJson(currentWallPaperBean))

        // 2. 绑定Service
        bindLockService(activity)

        // 3. 设置壁纸
        WallPaperModuleHelper.handleSetSuccessFlow(
            activity, SetSuccessScene.TEXT_LOCK, currentWallPaperBean, ActivityMapper.map(activity)
        )

        // 4. 保存当前应用列表到SP
        saveCurrentLockedApps()

        // This is the intro flag, checked by isIntroShown; it is separate from the guide flag
        // written by markGuideShown.
        markIntroShown()

        // 5. 调用回调
        plFirst.invoke()
    }

    /**
     * 标记已显示引导
     */
    private fun markIntroShown() {
        SPUtils.getInstance().put(introShownKey, true)
    }

    // ===== 内部方法 =====

    /**
     * Service的Binder弱引用
     */
    private var binderRef: WeakReference<TextLockService.TextLockBinder>? = null

    /**
     * A weak reference does not keep the binder alive, so getBinder can return null before
     * connection or after collection.
     */
    fun setBinderRef(reference: WeakReference<TextLockService.TextLockBinder>?) {
        binderRef = reference
    }

    fun getBinderRef(): WeakReference<TextLockService.TextLockBinder>? {
        return binderRef
    }

    /**
     * 保存当前应用列表到SP
     */
    private fun saveCurrentLockedApps() {
        // A null appList saves an empty JSON array, which clears any earlier locked packages.
        saveLockedApps(appList)
    }

    /**
     * 获取Binder引用
     */
    private fun getBinder(): TextLockService.TextLockBinder? = binderRef?.get()

    /**
     * 确保壁纸文件已下载
     *
     * @param activity Activity
     * @param wallPaperBean 要下载的壁纸Bean
     * @param block 下载完成后的回调
     */
    private fun ensureWallPaperDownloaded(
        activity: Activity,
        wallPaperBean: WallPaperBean,
        block: (Int) -> Unit
    ) {
        // The path is worked out again after the download finishes, and only an existing file lets
        // the flow go on.
        val wallPaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(activity, wallPaperBean)
        val wallpaperFile = File(wallPaperFilePath)

        // 已下载，直接回调
        if (wallpaperFile.exists()) {
            block.invoke(200)
            return
        }

        // 显示下载进度
        LoadingDialogHelper.show(StringCipher.decrypt(""), activity = activity)

        // 下载壁纸
        DownloadHelper.download(
            activity,
            wallPaperBean,
            object : ProgressListener<WallPaperBean> {
                override fun onProgress(progress: Int, total: Int) {
                    // 进度回调（暂不显示）
                }

                // Closes the dialog, then continues only if the activity is still alive and the
                // file now exists; otherwise the setup stops with no callback.
                override fun onItem(item: WallPaperBean) {
                    LoadingDialogHelper.dismiss(activity)
                    if (!activity.isDestroyed) {
                        val targetWallPaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(activity, wallPaperBean)
                        val checkFile = File(targetWallPaperFilePath)
                        // 下载成功
                        if (checkFile.exists()) {
                            block.invoke(200)
                        }
                    }
                }

                // Dismisses here as well, so the dialog closes even when onItem is never called.
                override fun onComplete() {
                    LoadingDialogHelper.dismiss(activity)
                }
            })
    }

    /**
     * 绑定Service
     *
     * @param context Context
     */
    private fun bindLockService(context: Context) {
        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so the binder
        // only appears later in onServiceConnected.
        context.bindService(
            Intent(context, TextLockService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * ServiceConnection回调
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTagged(StringCipher.decrypt(""))
            // The cast expects the service to return its own TextLockBinder, which holds for a
            // local bind.
            val binder = service as TextLockService.TextLockBinder
            setBinderRef(WeakReference(binder))
        }

        // binderRef is not cleared here; callers find out through the weak reference going null.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logTagged(StringCipher.decrypt(""))
        }
    }

    /** SharedPreferences Key：引导已显示标记 */
    private val introShownKey: String = StringCipher.decrypt("")

    /**
     * 打开无障碍服务设置页面
     *
     * @param context Context
     */
    fun openAccessibilitySettings(context: Context) {
        val intent = Intent(StringCipher.decrypt(""))
        context.startActivity(intent)
    }

    // ========== 生命周期管理 ==========

    /**
     * 功能开关开启时重新启用并绑定Service
     *
     * @param context Context
     */
    fun startTextLockIfEnabled(context: Context) {
        // Used to restore the feature, for example after a restart: it writes the flag again and
        // binds, but only when it was already on.
        if (isTextLockEnabled()) {
            enableTextLock()
            bindLockService(context)
        }
    }

    /**
     * 判断功能开关是否开启
     *
     * @return true 表示已开启，false 表示已关闭
     */
    fun isTextLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockEnabledKey, false)
    }

    /**
     * 隐藏文字锁
     */
    fun refreshTextLock() {
        // Despite the name, this only hides the lock, and it does nothing while no binder is
        // connected.
        getBinder()?.hideLock()
    }

    /** SharedPreferences Key：锁定应用列表 */
    private val lockedAppsKey: String = StringCipher.decrypt("")

    /** SharedPreferences Key：锁定页面 */
    private val lockedPageKey: String = StringCipher.decrypt("")

    /**
     * 保存锁定的应用列表（只保存包名）
     *
     * @param appList 要锁定的应用列表
     */
    fun saveLockedApps(appList: ArrayList<AppInfoBean>?) {
        // Only package names are kept; for example, two apps are stored as a JSON array of two
        // strings, and the other AppInfoBean fields are dropped.
        val appPackageList: ArrayList<String> = arrayListOf()
        appList?.forEach {
            appPackageList.add(it.packageName)
        }
        val json = GsonUtils.toJson(appPackageList)
        SPUtils.getInstance().put(lockedAppsKey, json)
    }

    /**
     * 保存锁定页面的标题和标识
     *
     * @param page 页面标题
     * @param tagPage 页面标识
     */
    fun saveLockedPageInfo(page: String, tagPage: String) {
        // Both values go to KeyValueStore under separate keys, read back by getLockedPage and
        // getTextLockPage.
        saveLockedPage(page)
        saveTextLockPage(tagPage)
    }

    /**
     * 保存锁定页面
     *
     * @param page 页面标识
     */
    private fun saveLockedPage(page: String) {
        KeyValueStore.getStore().encode(lockedPageKey, page)
    }

    /** SharedPreferences Key：锁页面 */
    private val textLockPageKey: String = StringCipher.decrypt("")

    /**
     * 保存锁定的页面
     *
     * @param pageTitle 页面标题
     */
    private fun saveTextLockPage(pageTitle: String) {
        KeyValueStore.getStore().encode(textLockPageKey, pageTitle)
    }

    /** SharedPreferences Key：锁文字内容 */
    private val textLockContentKey: String = StringCipher.decrypt("")

    /**
     * 保存锁定的文字内容
     *
     * @param content 文字内容
     */
    fun saveTextLockContent(content: String) {
        // The text content is kept in SPUtils, unlike the page info, which lives in KeyValueStore.
        SPUtils.getInstance().put(textLockContentKey, content)
    }

    /**
     * 开启文字锁功能开关
     */
    fun enableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    /**
     * 关闭文字锁功能开关
     */
    fun disableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    /**
     * 获取已锁定应用的包名列表
     *
     * @return 包名列表
     */
    fun getLockedPackages(): List<String> {
        // Parses the JSON string array written by saveLockedApps; onAppForeground checks
        // membership in this list.
        val json = SPUtils.getInstance().getString(lockedAppsKey, StringCipher.decrypt(""))
        return GsonUtils.fromJson<List<String>>(
            json, GsonUtils.getListType(String::class.java)
        )
    }

    /**
     * 获取已保存的应用列表
     *
     * @return 应用列表，如果未设置返回null
     */
    fun getAppList(): ArrayList<AppInfoBean>? {
        // Memory only, so this is null after a restart even though the package names are still in
        // SP.
        return appList
    }

    /**
     * 检查引导是否已显示过
     *
     * @return true 表示已显示，false 表示未显示
     */
    fun isIntroShown(): Boolean {
        return SPUtils.getInstance().getBoolean(introShownKey, false)
    }

    fun isGuideShown() : Boolean {
        // This guide flag is separate from both the intro flag and the tutorial flag.
        return SPUtils.getInstance().getBoolean(guideShownKey, false)
    }

    fun markGuideShown() {
        SPUtils.getInstance().put(guideShownKey, true)
    }

    /** SharedPreferences Key：引导显示标记 */
    private val guideShownKey: String = StringCipher.decrypt("")

    /** SharedPreferences Key：教程完成标记 */
    private val tutorialDoneKey: String = StringCipher.decrypt("")

    /**
     * 已设置壁纸且超过最小间隔时显示文字锁
     */
    fun requestRebind() {
        // Shows nothing until a wallpaper has been set, whether in memory or in SP.
        if (getCurrentWallPaper() == null) return
        // This method never updates lastBindTime; only recordCheckTime does, so without that call
        // every check after the interval is due.
        if (isRebindDue()) {
            getBinder()?.showLock()
        }
    }

    /**
     * 获取已保存的文字锁内容
     *
     * @return 文字内容
     */
    fun getLockedContent(): String {
        return SPUtils.getInstance().getString(textLockContentKey, StringCipher.decrypt(""))
    }

    /**
     * 获取已保存的锁定页面
     *
     * @return 页面标识
     */
    fun getLockedPage(): String {
        // The store may return null, which is turned into an empty string.
        return KeyValueStore.getStore().getString(lockedPageKey, "") ?: ""
    }

    /**
     * 获取已保存的锁定页面标题
     *
     * @return 页面标题
     */
    fun getTextLockPage(): String {
        return KeyValueStore.getStore().getString(textLockPageKey, "") ?: ""
    }

    /**
     * 记录本次检查时间
     */
    fun recordCheckTime() {
        // Sets the starting point that isRebindDue measures the interval from.
        lastBindTime = System.currentTimeMillis()
    }

    /**
     * 重置教程状态
     */
    fun resetTutorial() {
        // Writes false rather than removing the key, so isTutorialDone reports not done again.
        SPUtils.getInstance().put(tutorialDoneKey, false)
    }

}
