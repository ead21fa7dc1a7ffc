/*
 * Decides whether content may be used without paying, from two separate stores. Server unlock
 * entries live only in an in-memory map keyed "type_configId". refreshUnlockState merges into it,
 * addUnlockForType adds to it, and isBeanUnlocked reads it. Play-count records are one JSON map
 * kept in SPUtils under recordsKey. Each write loads the whole map, replaces one entry and saves
 * the whole map back. Play counts are compared against getAdUnlockThreshold, which comes from the
 * ad config or defaults to 3.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.StringCipher

object FreeVipHelper {
    /**
     * Every record read and write goes through this single preference key, so all record kinds
     * share one stored JSON map.
     */
    private val recordsKey = StringCipher.decode("")
    // 本地缓存解锁列表
    private var unlockBeans = LinkedHashMap<String, UnlockBean>()

    /**
     * 是否已解锁 bean
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return hasUnlockEntry(bean.execId, bean.beanType.code)
    }

    /**
     * 写入已解锁 bean 映射表
     */
    private fun putUnlockBeans(arrayList: ArrayList<UnlockBean>?) {
        if (arrayList.isNullOrEmpty()) return
        arrayList.forEach {
            // Example: type 2 with configId "abc" becomes key "2_abc". A duplicate key overwrites
            // the earlier entry. A refresh only adds or replaces entries and never removes them.
            unlockBeans["${it.type}_${it.configId}"] = it
        }
    }

    /**
     * 是否有解锁记录
     * @param configId 解锁 id
     * @param type 类型
     */
    private fun hasUnlockEntry(configId: String, type: Int): Boolean {
        Tag.fallbackTag(StringCipher.decode("") + configId + StringCipher.decode("") + type + StringCipher.decode("") + unlockBeans.keys)
        return unlockBeans.containsKey("${type}_${configId}")
    }

    /**
     * 刷新解锁列表
     * @param baseCallback 回调
     */
    fun refreshUnlockState(baseCallback: () -> Unit) {
        // baseCallback runs on both failure and success, so callers always continue. On failure
        // the unlock map stays as it was.
        EventReporter2().loadUnlockList(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                baseCallback.invoke()
            }

            override fun onSuccess(json: JSONObject?) {
                val baseUnlockInfo = json?.let {
                    // A null json skips parsing, and the map is left unchanged while the callback
                    // still runs.
                    GsonUtils.fromJson(it.optString(StringCipher.decode("VVNHWQ==")), UnlockPostBean::class.java)
                }
                baseUnlockInfo?.let {
                    putUnlockBeans(it.userUnlockList)
                }
                baseCallback.invoke()
            }
        })
    }

    fun addUnlockForType(configId: String, type: BeanType) {
        val unlockBean = UnlockBean(configId, type.code)
        // This uses the same key format as putUnlockBeans, so isBeanUnlocked sees the entry at
        // once. The entry is kept only in memory.
        unlockBeans["${unlockBean.type}_${unlockBean.configId}"] = unlockBean
    }

    /**
     * 是否可免费使用（已标记免费或播放次数达到门槛）
     */
    fun canPlayVideo(id: String): Boolean {
        // Type 1 is the only type for which getRecord returns a record.
        val video = getRecord(id, 1)
        val playedTimes = video?.playVideoCount ?: 0
        val isFree = video?.isFree ?: false
        Tag.fallbackTag(StringCipher.decode("") + id + StringCipher.decode("") + playedTimes + StringCipher.decode("") + isFree)
        // Example with a threshold of 3: 2 plays with isFree false gives false, and 3 plays gives
        // true. An isFree record passes whatever its count.
        return isFree || playedTimes >= getAdUnlockThreshold()
    }
    /**
     * The result depends only on the bean's type and whether PayManager holds a product: a cached
     * product for wallpapers, a single product for themes. Other types are never treated as
     * purchased.
     */
    fun isBeanPurchased(bean: BaseBean): Boolean {
        return when (bean.beanType) {
            BeanType.WALLPAPER_DYNAMIC,
            BeanType.WALLPAPER_STATIC -> {
                PayManager.getCachedProduct() != null
            }
            BeanType.THEME -> {
                PayManager.getSingleProduct() != null
            }

            else -> false
        }
    }

    fun getAdUnlockThreshold(): Int {
        // A null adConfig or a null field falls back to 3.
        return AdManager.adConfig?.adUnlockVipContent ?: 3
    }

    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordsKey)
        // A missing or empty stored string yields a fresh empty map. The first write then creates
        // the stored entry.
        return if (TextUtils.isEmpty(json)) {
            LinkedTreeMap()
        } else {
            GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
        }
    }

    /**
     * 保存播放视频次数
     * @param id id
     * @param count 次数
     */
    fun savePlayVideoCount(id: String, count: Int) {
        val map = loadRecords()
        // isFree takes its default of false here. Only updateRecord sets it.
        map[toRecordKey(id)] = RecordBean(id, count)
        SPUtils.getInstance().put(recordsKey, GsonUtils.toJson(map))
    }

    /**
     * 更新播放视频配额
     * @param id id
     * @param count 次数
     */
    fun updateRecord(id: String, count: Int) {
        val map = loadRecords()
        // isFree is fixed at write time. Example: with a threshold of 3, count 3 stores isFree
        // true. canPlayVideo then keeps allowing that record even if the threshold later rises.
        map[toVideoKey(id)] = RecordBean(id, count, count >= getAdUnlockThreshold())
        val json = GsonUtils.toJson(map)
        Tag.fallbackTag(StringCipher.decode("") + id + StringCipher.decode("") + json)
        SPUtils.getInstance().put(recordsKey, json)
    }

    /**
     * 获取视频播放记录
     * @param id id
     * @param type 类型
     */
    fun getRecord(id: String, type: Int): RecordBean? {
        if (type == 1) {
            return loadRecords()[toVideoKey(id)]
        } else {
            return null
        }
    }

    /**
     * 是否配额已用完
     * @param id id
     */
    fun isQuotaExhausted(id: String): Boolean {
        // A missing record counts as 0 plays, so it reads as exhausted only when the threshold is
        // 0 or less.
        val video = loadRecords()[toStoredKey(id)]
        return (video?.playVideoCount ?: 0) >= getAdUnlockThreshold()
    }
    /**
     * 保存播放视频次数
     */
    fun saveStoredPlayVideoCount(id: String, count: Int) {
        val map = loadRecords()
        map[toStoredKey(id)] = RecordBean(id, count)
        SPUtils.getInstance().put(recordsKey, GsonUtils.toJson(map))
    }

    /**
     * 是否配额已用完 - config Id
     */
    fun isQuotaExhaustedForKey(configId: String): Boolean {
        val video = loadRecords()[toRecordKey(configId)]
        return (video?.playVideoCount ?: 0) >= getAdUnlockThreshold()
    }

    /**
     * 是否是有效的记录类型
     */
    fun isValidUnlockType(type: Int): Boolean {
        // Only 0, 1, 2 and 5 are accepted.
        return type == 0
                || type == 1
                || type == 2
                || type == 5
    }

    /**
     * Each key helper prefixes the id. Records are read back through the same helper that wrote
     * them: toStoredKey serves saveStoredPlayVideoCount and isQuotaExhausted, toRecordKey serves
     * savePlayVideoCount and isQuotaExhaustedForKey, and toVideoKey serves updateRecord, getRecord
     * and canPlayVideo.
     */
    private fun toStoredKey(id: String): String {
        return StringCipher.decode("") + id
    }

    private fun toRecordKey(id: String) = StringCipher.decode("") + id

    /**
     * 视频播放记录的存储键
     */
    private fun toVideoKey(id: String) = StringCipher.decode("") + id

    @Keep
    data class  UnlockPostBean(var userUnlockList: ArrayList<UnlockBean>?)

    @Keep
    data class UnlockBean(var configId: String?, var type: Int)

    /**
     * The default values fill in playVideoCount and isFree when a caller passes only the id, or
     * the id and count.
     */
    @Keep
    data class RecordBean(var id: String, var playVideoCount: Int = 0, var isFree: Boolean = false)
}
