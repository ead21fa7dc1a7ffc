/*
 * Queues apps and asks the launcher to pin a shortcut for each, one at a time, using the app's
 * label and icon. setPending or setQueue replaces the queue and calls dispatchNext. dispatchNext
 * takes the head item and builds a pin request whose callback is a broadcast to the receiver set
 * up in register. Each callback dispatches the next item, and once nothing is dispatched a toast
 * is shown and a ShortcutEvent is posted. A delayed handler message shows a toast if no callback
 * arrives within 1.5 seconds of the first request. register must run before anything is queued,
 * because dispatchNext returns false without an attached context.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.ShortcutEvent
import unnamed.StringCipher

object ShortcutsManager {
    /**
     * Action of the broadcast that every pin request asks for as its callback; filter matches it
     * so receiver sees each confirmation.
     */
    private val PIN_ACTION = StringCipher.decrypt("cd257c6c0970fad22682c7bce8dbafad")
    /**
     * Items still waiting to be pinned, head first; each single call on this wrapper is
     * synchronized.
     */
    private val mPending = Collections.synchronizedList(mutableListOf<AppInfoBean>())
    /**
     * Context from register, held weakly so this object does not keep it alive; null after
     * unregister, and dispatchNext does nothing while it is null or cleared.
     */
    private var attached: WeakReference<Context>? = null
    /**
     * Permission name compared with each app's requested permissions in getInstalledApps below
     * Android O; public and mutable.
     */
    var lastPackage = StringCipher.decrypt("b43cce4552bd0f4dd6ffe57f414a621b")

    /**
     * Main-looper handler for the delayed message from scheduleCheck; any message, whatever its
     * what value, just calls toastIfAttached.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            toastIfAttached()
        }
    }
    private val filter by lazy {
        IntentFilter().apply {
            addAction(PIN_ACTION)
        }
    }

    /**
     * 接收系统回调
     * 继续执行添加快捷方式
     */
    private val receiver by lazy {
        // Every callback, without looking at the intent, cancels the pending timeout and pins the
        // next item; when nothing is left or no context is attached, it shows the toast and posts
        // ShortcutEvent.
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                //已收到回调，取消延时提示
                handler.removeCallbacksAndMessages(null)
                if (!dispatchNext()) {
                    ToastUtils.showShort(StringCipher.decrypt("15bc16b13eb0c68285c82f1cda1e0e6dd8902535e0e2b30780f134c8bdc76564"))
                    EventBus.getDefault().post(ShortcutEvent())
                }
            }

        }
    }

    /**
     * Starts a freshly set queue. Example: setQueue with three apps pins the first here, and the
     * other two follow from receiver callbacks; an empty list goes straight to the toast and
     * event.
     */
    private fun scheduleCheck() {
        if (!dispatchNext()) {
            ToastUtils.showShort(StringCipher.decrypt("15bc16b13eb0c68285c82f1cda1e0e6dd8902535e0e2b30780f134c8bdc76564"))
            EventBus.getDefault().post(ShortcutEvent())
        } else {
            //已发起请求：清除其他事件，1.5秒后若仍无回调则提示
            handler.removeCallbacksAndMessages(null)
            // The handler ignores the what value; the timeout is armed only here, for the first
            // request of a queue.
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    /**
     * Toasts only while the attached context is still alive, so a timeout firing after unregister
     * or after the context was collected stays silent.
     */
    private fun toastIfAttached() {
        attached?.let {
            if (it.get() != null) {
                ToastUtils.showShort(StringCipher.decrypt("15bc16b13eb0c68285c82f1cda1e0e6dd8902535e0e2b30780f134c8bdc76564"))
            }
        }
    }

    /**
     * Drops any queued items, keeps only this app and requests its pin at once.
     */
    fun setPending(pending: AppInfoBean) {
        mPending.clear()
        mPending.add(pending)
        scheduleCheck()
    }

    /**
     * Drops any queued items, copies the elements of queue in order and starts with the first.
     */
    fun setQueue(queue: List<AppInfoBean>) {
        mPending.clear()
        mPending.addAll(queue)
        scheduleCheck()
    }

    /**
     * Must come before setPending or setQueue; the same lazily built receiver instance is
     * registered every time.
     */
    fun register(context: Context) {
        attached = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }

    /**
     * Must be paired with an earlier register call on the same context.
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
        attached = null
    }

    /**
     * Keeps apps that are not flagged as system or that have a launch intent. On O and newer every
     * such app is kept; below O only apps requesting the permission held in lastPackage are kept.
     * Each entry carries the label, package name and icon.
     */
    fun getInstalledApps(application: Context): List<AppInfoBean> {
        val packages = mutableListOf<AppInfoBean>()
        val packageManager = application.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)
        installedPackages.iterator().forEach {
            // Example: a preinstalled app with a launcher entry passes, and a system package
            // without one is skipped.
            if (!(it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0)
                || packageManager.getLaunchIntentForPackage(it.applicationInfo.packageName) != null
            ) {
                // Looked up again only to read requestedPermissions, which getInstalledPackages(0)
                // does not fill in.
                val pack =
                    packageManager.getPackageInfo(
                        it.applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                var must = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                if (!must)
                    pack.requestedPermissions?.forEach { permission ->
                        if (lastPackage == permission)
                            must = true
                    }
                if (must) {
                    val appName = packageManager.getApplicationLabel(it.applicationInfo).toString()
                    val packageName = it.applicationInfo.packageName
                    val icon = it.applicationInfo.loadIcon(packageManager)
                    packages.add(AppInfoBean(appName, packageName, icon = icon))
                }
            }
        }
        return packages
    }

    /**
     * Queries activities matching the intent built below and returns the class name of one from
     * the given package. If there are several, the last in the list wins. Returns an empty string
     * when none matches or the query throws.
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, installedPackage: String): String {
        var activity = ""
        try {
            val launchIntent = Intent()
            launchIntent.action = StringCipher.decrypt("8bbfe94b11fff7f81daeddf0b82b4672")
            launchIntent.addCategory(StringCipher.decrypt("e56482e949ea9bd1abbd64c567aac888"))
            val infoList =
                context.packageManager.queryIntentActivities(
                    launchIntent,
                    PackageManager.GET_ACTIVITIES
                )
            infoList.forEach {
                if (TextUtils.equals(
                        it.activityInfo.packageName,
                        installedPackage
                    )
                ) {
                    activity = it.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return activity
    }

    /**
     * Builds and submits the pin request for one app, through the framework ShortcutManager on O
     * and newer and through ShortcutManagerCompat below. When the launcher does not support
     * pinning, no request is made, so no callback broadcast is asked for this item.
     */
    private fun pinShortcut(context: Context, bean: AppInfoBean) {
        val activity = findLauncherActivity(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.isRequestPinShortcutSupported) {
                // On O and newer the shortcut opens ShortcutsTransitAct, not the app itself; the
                // package and activity extras tell it what to start.
                val installIntent = Intent(context, ShortcutsTransitAct::class.java)
                installIntent.setAction(StringCipher.decrypt("f556c49c1f05d6659dc9f58bcb20f73a"))
                installIntent.addCategory(StringCipher.decrypt("530bfd355ad8928c55def46fdad2661d"))
                installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                installIntent.putExtra(
                    StringCipher.decrypt("78275498054623cf97d53df7f0b933a3"),
                    bean.packageName
                )
                installIntent.putExtra(
                    StringCipher.decrypt("bd129785747ce2281cdcf2368a1853f6"),
                    activity
                )
                // Id is themeId followed by the package name, e.g. themeId 3 and package a.b give
                // "3a.b", so the same app gets different ids under different themes.
                val pinShortcutInfoBuilder = ShortcutInfo.Builder(
                    context,
                    bean.themeId.toString() + bean.packageName
                ).setShortLabel(bean.label.toString())
                // On Vivo ROMs no activity is set; elsewhere the shortcut is tied to
                // NullIcon4ThemeAct.
                if (!RomUtils.isVivo()) {
                    pinShortcutInfoBuilder.setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )

                }
                val pinShortcutInfo = pinShortcutInfoBuilder.setIcon(
                    Icon.createWithBitmap(
                        ConvertUtils.drawable2Bitmap(
                            bean.icon
                        )
                    )
                ).setIntent(installIntent).build()
                // Request code 1000 with FLAG_UPDATE_CURRENT makes every request reuse one
                // PendingIntent; items are pinned one at a time.
                val pinnedShortcutCallbackIntent = Intent(PIN_ACTION)
                val successCallback =
                    PendingIntent.getBroadcast(context, 1000, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.intentSender)
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Below O the shortcut starts the target activity directly, by the package and
                // class name found above.
                var installIntent = Intent()
                installIntent.action = StringCipher.decrypt("09f6aa1b8722fcce5fc8c505bc2693fd")
                installIntent.setClassName(bean.packageName, activity)
                installIntent.addCategory(StringCipher.decrypt("24b47be725ea6ef775ff2485fbadca3c"))
                installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                installIntent.putExtra(StringCipher.decrypt(""), false)
                // The label is padded with one space on each side.
                val pinShortcutInfo =
                    ShortcutInfoCompat.Builder(
                        context,
                        bean.themeId.toString() + bean.packageName
                    )
                        .setShortLabel(" " + bean.label + " ")
                        .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                        .setIcon(
                            IconCompat.createWithBitmap(
                                ConvertUtils.drawable2Bitmap(
                                    bean.icon
                                )
                            )
                        )
                        .setIntent(installIntent)
                        .build()
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        1000,
                        Intent(PIN_ACTION),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                // Exceptions from the request are swallowed: no callback follows, and dispatchNext
                // still returns true.
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        pinShortcutInfo,
                        pendingIntent.intentSender
                    )
                } catch (ex: Exception) {
                }
            }
        }
    }


    /**
     * 请求固定快捷方式
     */
    fun dispatchNext(): Boolean {
        // Returns true once an item was handed to pinShortcut, whether or not pinning is supported
        // or succeeds, and false when there is no live context or the queue is empty. The head is
        // removed before pinning, so a later callback moves on to the next item.
        val context = attached?.get() ?: return false
        val pending = mPending.getOrNull(0)
        if (pending != null) {
            mPending.removeAt(0)
            pinShortcut(context, pending)
        } else {
            return false
        }
        return true
    }

}
