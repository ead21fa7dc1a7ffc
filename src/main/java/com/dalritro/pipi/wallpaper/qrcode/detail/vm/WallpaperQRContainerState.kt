/*
 * Bundles wallpaper size, crop offset and scale, QR rectangle and rotation, a load flag and three
 * optional strings into one immutable value that Android can pass through a Parcel. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order, so both must change together.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 壁纸二维码容器状态数据类，可通过 Parcel 传递
 */
data class WallpaperQRContainerState(
    // 原始壁纸宽度
    val originalWallpaperWidth: Float,
    // 原始壁纸高度
    val originalWallpaperHeight: Float,
    // 裁剪偏移量X坐标
    val cropOffsetX: Float,
    // 裁剪偏移量Y坐标
    val cropOffsetY: Float,
    // 裁剪缩放比例
    val cropScale: Float,
    // 二维码矩形区域
    val qrRect: RectF?,
    // 二维码旋转角度
    val qrRotation: Float,
    // 壁纸是否已加载
    val isWallpaperLoaded: Boolean,
    // 二维码图片路径
    val qrCodePath: String?,
    // 壁纸URL
    val wallpaperUrl: String?,
    // 素材ID
    val materialId: String?
): Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable<RectF>(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originalWallpaperWidth)
        parcel.writeFloat(originalWallpaperHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        // A null qrRect is written as null and reads back as null.
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // Stored as byte 1 or 0; the constructor treats any nonzero byte as true.
        parcel.writeByte(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework finds this object by the static field name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState {
            return WallpaperQRContainerState(parcel)
        }

        /**
         * Slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<WallpaperQRContainerState?> {
            return arrayOfNulls(size)
        }
    }
}
