package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder
import java.util.ArrayList

// gson.toJson方法
fun Any.toJsonString(): String {
    return gson.toJson(this)
}

/**
 * 设置点击监听器
 *
 * @param listener [View.OnClickListener]
 */
fun Group.setGroupClickListener(listener: View.OnClickListener) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

fun Context.getDimenPixelSize(@DimenRes id: Int): Int{
    return resources.getDimensionPixelSize(id)
}

private val gsonLazy = lazy {
    Gson()
}

val gson:Gson
    get() {
        return gsonLazy.value
    }

// Parses the JSON stored under the decoded key into a list of T
inline fun <reified T> JSONObject.jsonToList(): ArrayList<T> {
    val objectString = optString(StringDecoder.decrypt(""))
    return GsonUtils.fromJson<ArrayList<T>>(objectString, GsonUtils.getListType(T::class.java))
}

// Parses the JSON stored under the decoded key into a single T
inline fun <reified T> JSONObject.jsonToObject(): T {
    val objectString = optString(StringDecoder.decrypt(""))
    return GsonUtils.fromJson<T>(objectString, T::class.java)
}

inline fun <reified T> fromJson2(json:String):T{
    val type = object:TypeToken<T>(){}.type
    return gson.fromJson(json,type)
}
