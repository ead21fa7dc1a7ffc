package com.dalritro.pipi.wallpaper

import android.content.ServiceConnection
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import org.robolectric.util.ReflectionHelpers

/**
 * The app under Robolectric (robolectric.properties). What a device does around MainApplication is done here:
 * utilcode is initialised before onCreate (its content provider does that on a device), with no preferences left from
 * an earlier test in the same JVM. The app's own services answer binds from any context through
 * shadows/ShadowServiceBinds. Each test's app is a new process on a device: a download service bound for an earlier
 * test's app goes with it.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        ReflectionHelpers.getStaticField<MutableMap<String, SPUtils>>(SPUtils::class.java, "SP_UTILS_MAP").clear()
        Utils.init(this)
        super.onCreate()
        val downloads = FileDownloadServiceProxy.getImpl()
        if (downloads.isConnected) ReflectionHelpers.getField<ServiceConnection>(downloads, "handler").onServiceDisconnected(null)
    }
}
