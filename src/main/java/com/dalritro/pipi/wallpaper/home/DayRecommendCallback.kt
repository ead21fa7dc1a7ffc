/*
 * Turns a JSON response into a HomeDayRecommendInfo for a Callback2. It parses the string field
 * named by the decrypted key and forwards the result only when it is non-null.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.Callback2
import unnamed.StringCipher

class DayRecommendCallback(
    val callback: Callback2<HomeDayRecommendInfo>
) : ApiResponseHandler.JsonCallback {
    override fun onSuccess(o: JSONObject?) {
        val bean = if (o == null) {
            null
        } else {
            GsonUtils.fromJson(o.optString(StringCipher.decrypt("VVNHWQ==")), HomeDayRecommendInfo::class.java)
        }
        if (bean != null) {
            callback.call(bean)
        }
    }

    /**
     * Failures are dropped, so the callback never hears about errors.
     */
    override fun onFailure(o: JSONObject?) {}

}
