/*
 * Sends AppLog requests through the instance's network client and parses the UTF-8 response into
 * an ApiResult. Both request methods build the URL the same way. The query params become a
 * JSONObject, buildUrlWithParams appends their non-empty values, and the instance's urlBuilder
 * then processes the result. Headers come from buildHeaders, which merges the provider's headers
 * before the common params are appended. getAndParse returns null on any failure, while
 * postAndParse wraps the throwable in ApiResult.error.
 */
package unnamed

import android.net.Uri
import com.bytedance.bdtracker.n
import org.json.JSONObject

/**
 * AppLog API 客户端 — 负责 header 构建、网络请求执行。
 *
 * 复用 [HeaderUtils.appendCommonParams] 注入公参。
 */
 class AppLogApiClient(@JvmField var appLogInstance: AppLogInstance) {

    /**
     * Sends no body, unlike postAndParse, and parses the response as Payload. Any Throwable thrown
     * while building, sending or parsing leaves anyApi null.
     */
    fun getAndParse(uri: String, queryParam: QueryParams): ApiResult<Payload>? {
        var anyApi: ApiResult<Payload>? = null
        try {
            val responseBytes = appLogInstance.getNetClient().execute(0.toByte(),
                appLogInstance.api.urlBuilder.build(
                    buildUrlWithParams(
                        uri,
                        queryParam.toJson()
                    )
                ), null, buildHeaders(),
                0.toByte(), true, 60000
            )
            anyApi = ApiResult.parse(String(responseBytes, DefaultCharsets.UTF_8), Payload::class.java)
        } catch (e: Throwable) {
            // 请求失败时返回 null
        }
        return anyApi
    }


    fun postAndParse(
        uri: String, request: ClientRequest, queryParam: QueryParams
    ): ApiResult<n> {
        // Sends request.body. Errors come back as a value instead of being thrown, so callers
        // check the ApiResult rather than catching.
        return try {
            val responseBytes = appLogInstance.getNetClient().execute(
                1.toByte(),
                appLogInstance.api.urlBuilder.build(buildUrlWithParams(uri, queryParam.toJson())),
                request.body,
                buildHeaders(),
                0.toByte(),
                true,
                60000
            )
            ApiResult.parse(responseBytes.toString(DefaultCharsets.UTF_8), n::class.java)
        } catch (e: Throwable) {
            ApiResult.error(e)
        }
    }

    /**
     * The capacity of 2 only sets the map's starting size. When the provider exposes a header
     * reference, its referent is used and getHeaders is never called, even if the referent is
     * null. A null or empty map adds nothing before the common params are appended.
     */
    fun buildHeaders(): HashMap<String, String> {
        val hashMap = HashMap<String, String>(2)
        val headerProvider = appLogInstance.getHeaderProvider()
        if (headerProvider != null) {
            val headers: Map<String, String>? = if (headerProvider.getHeaderRef() != null) {
                headerProvider.getHeaderRef()!!.get() as Map<String, String>?
            } else {
                headerProvider.getHeaders()
            }
            if (headers != null && !headers.isEmpty()) {
                hashMap.putAll(headers)
            }
        }

        return HeaderUtils.appendCommonParams(hashMap, appLogInstance)
    }

    /**
     * Only keys whose optString value is non-empty become query parameters, added after any query
     * already in url. For example, url "/p" with {"a":"1","b":""} yields "/p?a=1".
     */
    fun buildUrlWithParams(url: String, params: JSONObject): String {

        val stringBuilder = Uri.parse(url).buildUpon()
        val keys = params.keys()

        while (keys.hasNext()) {
            val names = keys.next()
            if( !params.optString(names).isNullOrEmpty() ){
                stringBuilder.appendQueryParameter(
                    names,
                    params.optString(names)
                )
            }
        }

        return stringBuilder.build().toString()
    }
}
