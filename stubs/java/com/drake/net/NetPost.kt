// Stand-in for Net (com.drake:net), which the registry does not serve: Post over the app's own client
// (EventReporter2, the app's server), the answer's data parsed into M.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2

class NetException(message: String) : Exception(message)

inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> {
    val type = object : TypeToken<M>() {}.type
    /**
     * Here the tag is ignored and the work starts on Main, while Net's Post tags the request with
     * it and runs on the IO dispatcher.
     */
    return async(Dispatchers.Main) { post(path, block, type) }
}

suspend fun <M> post(path: String, block: (BodyRequest.() -> Unit)?, type: Type): M {
    val request = BodyRequest().apply { block?.invoke(this) }
    val answer = suspendCancellableCoroutine<JSONObject> { continuation ->
        EventReporter2().post(path, request.body, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                continuation.resume(json ?: JSONObject())
            }

            override fun onFailure(json: JSONObject?) {
                continuation.resumeWithException(NetException(json?.optString("msg") ?: path))
            }
        })
    }
    return Gson().fromJson(answer.opt(EventReporter2.DATA_KEY)?.toString() ?: "null", type)
}
