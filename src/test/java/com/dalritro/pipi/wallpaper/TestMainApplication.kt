package com.dalritro.pipi.wallpaper

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.util.ReflectionHelpers

/**
 * The app under Robolectric (robolectric.properties). What a device does around MainApplication is done here:
 * utilcode is initialised before onCreate (its content provider does that on a device), with no preferences left from
 * an earlier test in the same JVM; and the app's own bound services are created and bound for real, since Robolectric
 * otherwise calls back onServiceConnected with no binder. A bind asked for off the main thread (FileDownloader binds its
 * download service from its launcher thread) is made on the main looper, where a device answers it too. That service,
 * made for a process of its own, takes over the library's one message flow, which here in one process its client reads:
 * the flow goes back to the client's gate, as in the library's own one-process mode, so that downloads report back.
 * Each test's app is a new process on a device: a download service bound for an earlier test's app goes with it, and
 * a bind that an earlier app asked for too late is dropped.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        ReflectionHelpers.getStaticField<MutableMap<String, SPUtils>>(SPUtils::class.java, "SP_UTILS_MAP").clear()
        Utils.init(this)
        super.onCreate()
        val downloads = FileDownloadServiceProxy.getImpl()
        if (downloads.isConnected) ReflectionHelpers.getField<ServiceConnection>(downloads, "handler").onServiceDisconnected(null)
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { if (RuntimeEnvironment.getApplication() === this) bindService(service, conn, flags) }
            return true
        }
        val component = service.component
        if (component != null && component.packageName == packageName) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Service>
            val bound = Robolectric.buildService(type, service).create().get()
            if (bound is FileDownloadService) MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
            Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service, component, bound.onBind(service))
        }
        return super.bindService(service, conn, flags)
    }
}
