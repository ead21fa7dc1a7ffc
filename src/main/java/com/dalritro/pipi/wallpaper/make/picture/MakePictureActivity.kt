/*
 * Supplies the picture settings for the shared make flow: media type 1, a 10 MiB size cap, its
 * layout and labels, and an upload step that passes the chosen file's path to
 * WallPaperModuleHelper.setMakeWallpaper. After the base setup, initData decodes that same path
 * and shows a composed preview in ivDetail.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.BitmapFileHelper
import unnamed.StringCipher

class MakePictureActivity : com.dalritro.pipi.wallpaper.make.MakeBaseActivity() {
    override fun getMediaType(): Int {
        return 1
    }

    override fun getMaxSize(): Long {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024L
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_picture
    }

    override fun getEventName(): String {
        return StringCipher.decode("")
    }

    override fun getFilePrefix(): String {
        return StringCipher.decode("")
    }

    override fun getEventPage(): String {
        return StringCipher.decode("")
    }

    override fun getSourceName(): String {
        return StringCipher.decode("")
    }

    override fun getMakeTypeTag(): String {
        return StringCipher.decode("")
    }

    override fun doUpload() {
        WallPaperModuleHelper.setMakeWallpaper(this, getParameters()?.path)
    }

    override fun initData() {
        super.initData()
        val bitMap = BitmapFileHelper.decodeBitmap(getParameters()?.path)
        // If the decode returns null, no preview is set and ivDetail keeps whatever the layout
        // gives it.
        if (bitMap != null) {
            // Takes the longer side. For example, a 1080x1920 picture gives a 1920x1920 square,
            // which the picture fits inside in both directions.
            val length = if (bitMap.width > bitMap.height) {
                bitMap.width
            } else {
                bitMap.height
            }
            // Blurred square background with the original picture laid over it
            val centerCrop = BitmapFileHelper.centerCrop(bitMap, length, length)
            val blur = BitmapFileHelper.blur(this, centerCrop, 20);
            val overlay = BitmapFileHelper.overlay(blur, bitMap)
            val ivDetail = findViewById<ImageView>(R.id.ivDetail)
            ivDetail.setImageBitmap(overlay)
        }
    }
}
