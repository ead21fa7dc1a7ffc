/*
 * Fetches and caches A/B experiment assignments for every ABType value. fetchCodes posts all
 * ABType codes as a JSON array and parses a field of the response into CodeBean entries. Those
 * entries replace the cache, and a status is reported through the optional callback: 200 after a
 * parsed response, 400 on a failure response, 500 if building or sending throws. matchesMark reads
 * only the cache, so it returns false for every experiment until a fetch has succeeded.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.CodeBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONArray
import org.json.JSONObject

object ExperimentConfigCache {
    private val abTypes: MutableList<ABType> = mutableListOf()
    private val cachedCodes: ArrayList<CodeBean> = arrayListOf()

    init {
        abTypes.addAll(ABType.values())
    }

    fun fetchCodes(callback: Callback2<Int>? = null) {
        try {
            val jsonArray = JSONArray()
            abTypes.forEach { abType ->
                jsonArray.put(abType.code)
            }

            val jsonObject = JSONObject()
            jsonObject.put(StringCipher.decrypt(""), jsonArray)

            val httpHelper = JsonReporter()
            httpHelper.post(jsonObject, object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    val listType: ArrayList<CodeBean>? = if (json == null) {
                        null
                    } else {
                        val parsed: ArrayList<CodeBean> =
                            GsonUtils.fromJson(json.optString(StringCipher.decrypt("")),
                                GsonUtils.getListType(
                                    CodeBean::class.java
                                )
                            )
                        parsed
                    }
                    Tag.logDefault(StringCipher.decrypt("") + json)
                    // A null response leaves the old cache and calls no callback.
                    if (listType != null) {
                        cachedCodes.clear()
                        cachedCodes.addAll(listType)
                        callback?.call(200)
                    }
                }

                override fun onFailure(json: JSONObject?) {
                    callback?.call(400)

                }

            })
        } catch (e: Exception) {
            // This catch covers only exceptions thrown while the request is built and posted, not
            // those thrown inside the response handlers.
            callback?.call(500)
        }
    }

    // The last cached entry of the given experiment decides the result.
    fun matchesMark(abType: ABType, mark: Int): Boolean {
        var stateValid = false
        cachedCodes.forEach { state ->
            if (abType.code == state.experimentId) {
                // Example: if experiment 5 has cached marks 1 and then 2, matchesMark for that
                // experiment with mark 1 returns false, because the second entry overwrites the
                // first.
                stateValid = state.markNum == mark
            }
        }
        return stateValid
    }
}
