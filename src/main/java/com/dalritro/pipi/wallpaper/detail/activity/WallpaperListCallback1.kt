/*
 * Turns a JSON API reply into a list of WallPaperBean and hands it to a lambda supplied by the
 * caller. onSuccess reads one field of the response as a JSON array string and parses it with
 * Gson.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.StringCipher

class WallpaperListCallback1(private val callback: (ArrayList<WallPaperBean>) -> Unit) : ApiResponseHandler.JsonCallback {
    override fun onSuccess(response: JSONObject?) {
        // A null response is dropped without calling the lambda.
        response?.let {
            val wallpaperList: ArrayList<WallPaperBean> =
                GsonUtils.fromJson(
                    it.optString(StringCipher.decrypt("")),
                    GsonUtils.getListType(WallPaperBean::class.java)

                )
            callback.invoke(wallpaperList)
        }
    }

    override fun onFailure(errorResponse: JSONObject?) {
    }
}
