/*
 * Holds the process-wide network config and cache service and creates each on first request;
 * create uses a default NetConfig unless config was assigned before the first call.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.CacheService
import unnamed.CacheServiceImpl
import unnamed.NetConfig
import kotlin.reflect.KClass

object Net {

    lateinit var config: NetConfig

    private lateinit var cacheService: CacheService

    fun <T : Any> create(clazz: KClass<T>): T {
        if (!::config.isInitialized)
            config = NetConfig.build { }
        return config.create(clazz)
    }

    fun getCacheService(): CacheService {
        if (!::cacheService.isInitialized) {
            cacheService = CacheServiceImpl()
        }
        return cacheService
    }

}
