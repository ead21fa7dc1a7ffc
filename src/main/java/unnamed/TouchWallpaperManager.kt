/*
 * Keeps the touch wallpaper beans for the preview and desktop renderers in process memory, and
 * starts the system flow for choosing the touch wallpaper service. getBeanForType reads whichever
 * bean a renderer type needs, and the setters or requestPreview fill them. requestPreview stores
 * the desktop bean first. It then reports 1 at once if this service is already the live wallpaper,
 * or launches a system activity for result. Two helpers build paths under the external cache
 * directory.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperManager {

    private var previewBean: TouchWallpaperBean? = null

    private var desktopBean: TouchWallpaperBean? = null

    fun getBeanForType(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when(type) {
            TouchWallpaperRenderer.Type.PREVIEW -> previewBean
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> desktopBean
        }
    }

    fun setPreviewBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }

    /**
     * True only when the current live wallpaper comes from this package and its service class is
     * TouchWallpaperService. When there is no live wallpaper, info is null and the result is
     * false.
     */
    fun isWallpaperSetToService(context: Context): Boolean {
        val wallpaperManager = context.getSystemService(StringDecoder.decrypt("")) as WallpaperManager
        val info = wallpaperManager.wallpaperInfo
        if (info != null) {
            return TextUtils.equals(context.packageName, info.packageName)
                    && TextUtils.equals(info.serviceName,
                TouchWallpaperService::class.java.name)
        }
        return false
    }

    private const val REQUEST_SET_WALLPAPER = 300

    /**
     * The bean becomes the desktop bean in both branches. callback runs only when the service is
     * already set. Otherwise the result reaches the activity's onActivityResult with request code
     * REQUEST_SET_WALLPAPER.
     */
    fun requestPreview(activity: Activity, bean: TouchWallpaperBean, callback: (Int)->Unit) {
        if (isWallpaperSetToService(activity)) {
            setDesktopBean(bean)
            callback.invoke(1)
        } else {
            setDesktopBean(bean)
            // Only the branch that leaves for the system screen calls enableSkipNextAd.
            FullScreenAdLifecycle.enableSkipNextAd()
            val intent = Intent(StringDecoder.decrypt(""))
            intent.putExtra(StringDecoder.decrypt(""),
                ComponentName(activity, TouchWallpaperService::class.java))
            activity.startActivityForResult(intent, REQUEST_SET_WALLPAPER)
        }
    }

    fun setDesktopBean(bean: TouchWallpaperBean) {
        desktopBean = bean
    }

    /**
     * Reads a stored boolean from the default SPUtils instance and returns false when it is unset.
     */
    fun isSettingEnabled(): Boolean = SPUtils.getInstance()
        .getBoolean(StringDecoder.decrypt(""), false)

    /**
     * If the application, its context or the external cache dir is null, the safe calls yield null
     * and the template writes the text null at the start of the path.
     */
    fun buildCacheFilePath(fileName: String) = "${MainApplication.getCachedInstance()?.applicationContext
        ?.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${fileName}${StringDecoder.decrypt("")}"

    /**
     * Same layout as buildCacheFilePath, with dirName in place of fileName.
     */
    fun buildCacheDirPath(dirName: String) = "${MainApplication.getCachedInstance()?.applicationContext
        ?.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${dirName}${StringDecoder.decrypt("")}"
}
