package com.dalritro.pipi.wallpaper

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.util.ReflectionHelpers

/**
 * The app under Robolectric (robolectric.properties). What a device does around MainApplication is done here:
 * utilcode is initialised before onCreate (its content provider does that on a device), with no preferences left from
 * an earlier test in the same JVM; and the app's own bound services are created and bound for real, since Robolectric
 * otherwise calls back onServiceConnected with no binder.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        ReflectionHelpers.getStaticField<MutableMap<String, SPUtils>>(SPUtils::class.java, "SP_UTILS_MAP").clear()
        Utils.init(this)
        super.onCreate()
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val component = service.component
        if (component != null && component.packageName == packageName) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Service>
            val bound = Robolectric.buildService(type, service).create().get()
            Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service, component, bound.onBind(service))
        }
        return super.bindService(service, conn, flags)
    }
}
