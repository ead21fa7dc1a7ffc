package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

/** The app's default preferences, and the bitmap and file work of the make screens. */
object BitmapFileHelper {
    @JvmStatic
    val preferences: SPUtils
        get() = SPUtils.getInstance()

    @JvmStatic
    fun getPrefs(): SPUtils = preferences

    @JvmStatic
    fun getStore(): SPUtils = preferences

    @JvmStatic
    fun getSharedPrefs(): SPUtils = preferences

    /** The picture at path, or null when there is none. */
    @JvmStatic
    fun decodeBitmap(path: String?): Bitmap? = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)

    @JvmStatic
    fun loadBitmap(@Suppress("UNUSED_PARAMETER") context: Context, path: String?): Bitmap? = decodeBitmap(path)

    /** The picture at path, scaled down (whole powers of two) until its longer side is near size. */
    @JvmStatic
    fun loadBitmap(path: String?, size: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (size > 0 && max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** Writes the bitmap as PNG to dir/name; true when written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: File, name: String): Boolean = try {
        dir.mkdirs()
        FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: IOException) {
        false
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = saveBitmap(bitmap, File(dir), name)

    /** The bitmap scaled to cover width × height, cut to it around the centre. */
    @JvmStatic
    fun centerCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = max(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val scaled = Bitmap.createScaledBitmap(bitmap, max(width, (bitmap.width * scale).toInt()),
            max(height, (bitmap.height * scale).toInt()), true)
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }

    /** A blurred copy: shrunk by the radius and scaled back with filtering. */
    @JvmStatic
    fun blur(@Suppress("UNUSED_PARAMETER") context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, max(1, bitmap.width / factor), max(1, bitmap.height / factor), true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** The background with the picture drawn over its centre. */
    @JvmStatic
    fun overlay(background: Bitmap, picture: Bitmap): Bitmap {
        val out = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawBitmap(picture, (out.width - picture.width) / 2f, (out.height - picture.height) / 2f, Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    /** Copies the file at from to the path to; true when copied. */
    @JvmStatic
    fun copyFile(from: String?, to: String?): Boolean {
        if (from.isNullOrEmpty() || to.isNullOrEmpty()) return false
        return try {
            File(to).parentFile?.mkdirs()
            File(from).copyTo(File(to), overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }
}
