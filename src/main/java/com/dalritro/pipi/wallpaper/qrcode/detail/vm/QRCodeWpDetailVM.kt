package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.app.Activity
import android.graphics.Bitmap
import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * The QR-code composer's state: the template, the picked image, the container's layout across a restart, and
 * rendering the composed wallpaper to a file.
 */
class QRCodeWpDetailVM : ViewModel() {

    /** The composed wallpaper's file, or why there is none. */
    class SaveResult(private val path: String?) {
        fun isSuccess() = !path.isNullOrEmpty()
        fun getFilePath() = path ?: ""
    }

    private var bean: QRCodeWpBean? = null
    private var media: LocalMedia? = null
    private var containerState: SparseArray<Parcelable>? = null
    private val saveResult = MutableLiveData<SaveResult>()

    fun setBean(bean: QRCodeWpBean?) {
        this.bean = bean
    }

    fun currentBean(): QRCodeWpBean? = bean

    fun selectedMedia(): LocalMedia? = media

    fun setSelectedMedia(media: LocalMedia) {
        this.media = media
    }

    fun clearSelection() {
        media = null
    }

    fun saveState(container: WallpaperQRContainer) {
        containerState = SparseArray<Parcelable>().also { container.saveHierarchyState(it) }
    }

    fun restoreState(container: WallpaperQRContainer) {
        containerState?.let { container.restoreHierarchyState(it) }
    }

    /** After a set: the composer starts over from its template. */
    fun resetState() {
        containerState = null
        media = null
    }

    /** A set or a refresh costs a rewarded ad (while ads are on and the user has no VIP). */
    fun isVipUser(): Boolean = AdManager.canShowAd() && !UserSessionManager.hasBasicVip()
            && !UserSessionManager.hasVipType2() && !UserSessionManager.hasPremiumVip()

    fun observeSaveResult(): LiveData<SaveResult> = saveResult

    /** The container as it shows now: the template with the picked image at its QR-code place. */
    fun cacheWallpaperView(container: WallpaperQRContainer): Bitmap? {
        if (container.width <= 0 || container.height <= 0) return null
        val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(android.graphics.Canvas(bitmap))
        return bitmap
    }

    /** Renders the composed wallpaper (on the main thread) and writes it to the app's cache (off it). */
    suspend fun cacheWallpaper(activity: Activity, render: () -> Bitmap?): SaveResult {
        val bitmap = render()
        val result = if (bitmap == null) SaveResult(null) else withContext(Dispatchers.IO) {
            try {
                val dir = File(activity.cacheDir, "qrcode").apply { mkdirs() }
                val file = File(dir, "${bean?.id ?: 0}_${System.currentTimeMillis()}.png")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                SaveResult(file.absolutePath)
            } catch (e: Exception) {
                SaveResult(null)
            }
        }
        saveResult.value = result
        return result
    }

    /** Lays the template and its QR-code place out again (after a refresh). */
    fun bindWallpaperContainer(container: WallpaperQRContainer) {
        val bean = bean ?: return
        container.materialId = bean.id.toString()
        container.setImageUrl(bean.previewImage)
        val layer = bean.layerInfo
        container.setQRPosition(layer.x.toFloat(), layer.y.toFloat(), layer.w.toFloat(), layer.h.toFloat(), layer.t.toFloat())
    }

    fun logEvent(label: String, action: String) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(
            StringCipher.decrypt(""), StringCipher.decrypt(""), label, action, contentId = bean?.id?.toString() ?: ""
        ))
    }

    fun logAction(label: String, status: String, action: String) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(
            StringCipher.decrypt(""), StringCipher.decrypt(""), label, action + status, contentId = bean?.id?.toString() ?: ""
        ))
    }
}
