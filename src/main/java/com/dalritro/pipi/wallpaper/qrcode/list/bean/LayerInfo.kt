/*
 * Holds one image layer's height, rotation angle, width and x/y offset. Instances can go through
 * kotlinx.serialization or, as a Parcelable, between Android components, where the parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 图片图层信息
 * </pre>
 */
@Serializable
@Keep
data class LayerInfo(
    /**
     * 高度
     */
    var h: Int = 0,
    /**
     * 角度
     */
    var t: Double = 0.0,
    /**
     * 宽度
     */
    var w: Int = 0,
    /**
     * 偏移x
     */
    var x: Int = 0,
    /**
     * 偏移y
     */
    var y: Int = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LayerInfo> {
        override fun createFromParcel(parcel: Parcel): LayerInfo {
            return LayerInfo(parcel)
        }

        /**
         * Android uses this to presize arrays of parcelled layers; the slots start null.
         */
        override fun newArray(size: Int): Array<LayerInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The order must match writeToParcel: h, t, w, x, y. Swapping two Int reads such as h and w
     * would silently exchange height and width.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(h)
        parcel.writeDouble(t)
        parcel.writeInt(w)
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Appends each field in declaration order and ends the text with ")".
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("")).append(h)
            .append(StringDecoder.decode("")).append(t)
            .append(StringDecoder.decode("")).append(w)
            .append(StringDecoder.decode("")).append(x)
            .append(StringDecoder.decode("")).append(y)
            .append(")").toString()
    }
}
