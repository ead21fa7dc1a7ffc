package unnamed

import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.json.JSONObject
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/**
 * A request interface made callable (Net.create): each method of the interface posts its JSONObject argument to
 * the path named after the method (under pathPrefix) on the app's server, and answers the
 * ApiResponseHandler.JsonCallback among its arguments.
 */
class NetConfig private constructor(val pathPrefix: String) {

    class Builder {
        var pathPrefix: String = ""
    }

    companion object {
        fun build(block: Builder.() -> Unit): NetConfig {
            val builder = Builder().apply(block)
            return NetConfig(builder.pathPrefix)
        }
    }

    /** The server's address now (NetConfigHelper), or null when none is set. */
    val baseUrl: String? get() = NetConfigHelper.serverHost()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> create(clazz: KClass<T>): T {
        val type = clazz.java
        require(type.isInterface) { "${type.name} is not an interface" }
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                return@newProxyInstance when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "NetConfig proxy of ${type.name}"
                }
            }
            val params = args?.firstOrNull { it is JSONObject } as JSONObject?
            val callback = args?.firstOrNull { it is ApiResponseHandler.JsonCallback } as ApiResponseHandler.JsonCallback?
            EventReporter2().post(pathPrefix + method.name, params, callback)
            null
        } as T
    }
}
