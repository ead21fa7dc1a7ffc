package com.pipi.wallpaper.networkv2

import android.app.Application
import okhttp3.OkHttpClient
import unnamed.AppConfig
import java.util.concurrent.TimeUnit

/**
 * The network settings of the app's requests: the server's address and the HTTP client.
 * The address is the setting `wallpaper.server` (a system property, e.g. "http://127.0.0.1:8080/"), read at
 * each request, else the server host of the app's config (AppConfig.setServerHost) when that is an http(s)
 * address; without either there is no server and every request fails.
 */
object NetConfigHelper {
    const val SERVER_PROPERTY = "wallpaper.server"

    var application: Application? = null
        private set

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    fun init(app: Application) {
        application = app
    }

    /** The server's address ending in "/", or null when none is set. */
    fun serverHost(): String? {
        var host = System.getProperty(SERVER_PROPERTY)?.trim()
        if (host.isNullOrEmpty()) host = AppConfig.getServerHost().trim()
        if (!host.startsWith("http://") && !host.startsWith("https://")) return null
        return if (host.endsWith("/")) host else "$host/"
    }
}
