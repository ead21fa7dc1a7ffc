/*
 * Keeps the file paths of the home and lock pictures, both in memory and in preferences.
 * setBothNames and setLockName store a name and build its path as cache directory, then name, then
 * a decrypted suffix. getHomePath and getLockPath return those in-memory paths for preview and
 * otherwise prefer a name saved in BitmapFileHelper preferences. savePreferences copies the
 * in-memory names into preferences, and resetPreferences clears them unless this app's
 * MagicService is the active live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService as MagicWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperPathStore {
    /**
     * All four stay null until a setter runs; the getters' !! then throw, so a setter must come
     * first.
     */
    private var lockPath: String? = null
    private var lockName: String? = null
    private var homePath: String? = null
    private var homeName: String? = null

    fun setBothNames(homeName: String, lockName: String) {
        setHomeName(homeName)
        setLockName(lockName)
    }

    private fun setHomeName(homeName: String) {
        WallpaperPathStore.homeName = homeName
        // Home paths sit under the magic cache dir, lock paths under the element cache dir;
        // homePathOf builds the same string without storing it.
        homePath = StringBuffer(WallPaperModuleHelper.getMagicCacheDir()).append(homeName)
            .append(StringCipher.decrypt("")).toString()
    }

    fun setLockName(lockName: String) {
        WallpaperPathStore.lockName = lockName
        lockPath = StringBuffer(WallPaperModuleHelper.getElementCacheDir()).append(lockName)
            .append(StringCipher.decrypt("")).toString()
    }

    /** Where the picture named [name] of a magic wallpaper is kept (the same place setBothNames points at). */
    fun homePathOf(name: String): String = StringBuffer(WallPaperModuleHelper.getMagicCacheDir()).append(name)
        .append(StringCipher.decrypt("")).toString()

    /** Where the element named [name] (its material number) is kept. */
    fun lockPathOf(name: String): String = StringBuffer(WallPaperModuleHelper.getElementCacheDir()).append(name)
        .append(StringCipher.decrypt("")).toString()

    /**
     * Outside preview, a non-empty saved name wins; an empty or missing one falls back to
     * lockPath, so both branches can reach lockPath!!.
     */
    fun getLockPath(type: ShowType): String {
        if (type == ShowType.preview) {
            return lockPath!!
        } else {
            val lockName = BitmapFileHelper.getPrefs().getString(StringCipher.decrypt(""))
            //为空的话，访问默认的
            return if (TextUtils.isEmpty(lockName)) {
                lockPath!!
            } else {
                StringBuffer(WallPaperModuleHelper.getElementCacheDir()).append(lockName)
                    .append(StringCipher.decrypt("")).toString()
            }
        }
    }

    /**
     * Same rule as getLockPath, using the magic cache dir and homePath.
     */
    fun getHomePath(type: ShowType): String {
        if (type == ShowType.preview) {
            return homePath!!
        } else {
            val homeName = BitmapFileHelper.getPrefs().getString(
                StringCipher.decrypt("")
            )
            //为空的话，访问默认的
            return if (TextUtils.isEmpty(homeName)) {
                homePath!!
            } else {
                StringBuffer(WallPaperModuleHelper.getMagicCacheDir()).append(homeName)
                    .append(StringCipher.decrypt("")).toString()
            }
        }
    }

    /**
     * 当前是否是活动的wallpaper
     */
    fun isActiveWallpaper(context: Context): Boolean {
        val wallpaperManager = context
            .getSystemService(StringCipher.decrypt("")) as WallpaperManager
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // True only when a live wallpaper is set, it comes from this package and its service class
        // is MagicService; a static wallpaper gives null info and so false.
        return (wallpaperInfo != null
                && TextUtils.equals(
            context.packageName,
            wallpaperInfo.packageName
        )
                && TextUtils.equals(
            wallpaperInfo.serviceName,
            MagicWallpaperService::class.java.name
        ))
    }

    fun resetPreferences(context: Context) {
        // While the live wallpaper is active the getters outside preview read these names, so they
        // are kept; otherwise empty strings make those getters fall back to the in-memory paths.
        if (isActiveWallpaper(context)) {
            return
        }
        BitmapFileHelper.getPrefs().put(StringCipher.decrypt(""), "")
        BitmapFileHelper.getPrefs().put(StringCipher.decrypt(""), "")
    }

    fun savePreferences() {
        // Only non-empty names are written, so a null or empty name leaves the saved value as it
        // was.
        if (!TextUtils.isEmpty(homeName)) {
            BitmapFileHelper.getPrefs().put(
                StringCipher.decrypt(""),
                homeName
            )
        }
        if (!TextUtils.isEmpty(lockName)) {
            BitmapFileHelper.getPrefs().put(StringCipher.decrypt(""), lockName)
        }
    }

}
