/*
 * Caches AB-test records by their code and checks whether a test's configured value equals an
 * expected one. requestAB fetches records through EventReporter2, parses them with Gson and stores
 * each in abMap. verificationAB answers from abMap, and on a miss it fetches first and then calls
 * itself again. checkAB only reads the cache, so it compares against an empty string until postAB
 * or an earlier request has filled abMap.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.StringCipher

object PiPiABManager {

    /**
     * A later record with the same code replaces the earlier one.
     */
    private val abMap = mutableMapOf<String, PiPiABBean>()

    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (abMap[enum.code] !=null){
            val bean:PiPiABBean = abMap[enum.code]!!
            if (abValue == bean.getAbValue()){
                listeners.invoke(true)
            }else{
                listeners.invoke(false)
            }
        }else{
            // Not cached yet: load the AB config first, then check again
            requestAB(enum){
                if (it){
                    // Success only means the list was non-empty, so if it lacked enum.code this
                    // requests again.
                    verificationAB(enum,abValue,listeners)
                }else{
                    listeners.invoke(false)
                }
            }
        }
    }

    fun requestAB(enum: PiPiABEnum, listeners: (Boolean) -> Unit) {
        val reporter = EventReporter2()
        val obj = JSONObject().put(StringCipher.decrypt(""),enum.code)
        reporter.requestAbConfig(obj,object :ApiResponseHandler.JsonCallback{
            override fun onFailure(jsonObject: JSONObject?) {
                listeners.invoke(false)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                // A null response gives no list, which is reported as false below.
                val list:ArrayList<PiPiABBean>? = if (jsonObject == null) null else {
                    val parsed: ArrayList<PiPiABBean> = GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                        jsonObject.optString(StringCipher.decrypt("")), GsonUtils.getListType(
                            PiPiABBean::class.java))
                    parsed
                }
                list?.forEach {
                    abMap[it.code] = it
                }
                if (list != null && list.isNotEmpty()) {
                    listeners.invoke(true)
                }else{
                    listeners.invoke(false)
                }
            }

        })
    }

    // Loads the AB config without waiting for the result
    fun postAB(enum: PiPiABEnum) {
        requestAB(enum){

        }
    }

    fun checkAB(enum: PiPiABEnum,abValue:String):Boolean{
        // A missing record counts as an empty string, so an empty abValue matches when nothing is
        // cached.
        val value = abMap[enum.code]?.getAbValue() ?: ""
        Tag.log(StringCipher.decrypt("")+enum.code+StringCipher.decrypt("")+value+StringCipher.decrypt("")+abValue)
        return abValue == value
    }
}
