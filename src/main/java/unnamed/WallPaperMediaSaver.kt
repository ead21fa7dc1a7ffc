/*
 * Copies wallpaper media into the device's shared media store, either from a file already on disk
 * or after FileDownloader has fetched it to a local path. The public entry points downloadImage,
 * saveWallpaper and saveImageStream all end by handing an InputStream to a private write routine
 * on ThreadUtils' IO pool. That routine inserts a MediaStore row through insertImageUri or
 * insertVideoUri and copies the bytes into the Uri the insert returns. SaveCallback carries
 * download progress, failure and completion back to the caller. checkMediaExists scans the image
 * or video collection for a row whose name column matches.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * 媒体文件保存工具类
 */
object WallPaperMediaSaver {

    /**
     * Only saveWallpaper calls onProgress, while its download runs, passing bytes so far and total
     * bytes.
     */
    interface SaveCallback {
        fun onProgress(progress: Int, total: Int)
        fun onError()
        fun onComplete()
    }

    /**
     * 保存视频流到媒体库
     */
    private fun saveMediaStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // Returns at once; the copy and its onComplete or onError callback run later on an IO pool
        // thread.
        ThreadUtils.getIoPool().submit {
            writeMediaStream(context, inputStream, fileName, callback)
        }
    }

    private fun writeMediaStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // A null context, a null stream or an empty file name ends the save without calling either
        // callback.
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        // The media row must exist before bytes can be written; a null Uri from the insert also
        // ends the save with no callback.
        val insertUri = insertVideoUri(context, fileName)
        if (insertUri == null) {
            return
        }
        try {
            val openOutputStream = context.contentResolver.openOutputStream(insertUri)
            // Copies in 1024-byte chunks until read returns -1, so a 2500-byte file is written as
            // 1024, 1024 and 452 bytes, flushed after each chunk.
            val buffer = ByteArray(1024)
            while (true) {
                val len = inputStream.read(buffer)
                if (len == -1) {
                    break
                }
                openOutputStream!!.write(buffer, 0, len)
                openOutputStream.flush()
            }
            // Both streams are closed before completion is reported.
            inputStream.close()
            openOutputStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            // Any exception from opening, reading or writing is reported through onError and
            // logged.
            callback.onError()
            Log.d(StringCipher.decrypt(""), e.localizedMessage)
        }
    }

    /**
     * 插入图片到媒体库
     */
    private fun insertImageUri(context: Context, fileName: String): Uri? {
        val contentValues = ContentValues().apply {
            put(StringCipher.decrypt(""), fileName)
            // On API 29 and later only the Pictures directory name is stored, and the media store
            // places the file there; older versions get an absolute path such as the external
            // storage root, then Pictures, then fileName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringCipher.decrypt(""), Environment.DIRECTORY_PICTURES)
            } else {
                put(StringCipher.decrypt(""), "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}$fileName")
            }
        }
        // Returns null if the resolver refuses the insert, which the writers treat as a reason to
        // stop.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * 插入视频到媒体库
     */
    private fun insertVideoUri(context: Context, fileName: String): Uri? {
        val contentValues = ContentValues().apply {
            put(StringCipher.decrypt(""), fileName)
            // Same layout as insertImageUri plus one extra constant pair, and it uses the Movies
            // directory and the video collection.
            put(StringCipher.decrypt(""), StringCipher.decrypt(""))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringCipher.decrypt(""), Environment.DIRECTORY_MOVIES)
            } else {
                put(StringCipher.decrypt(""), "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_MOVIES}${File.separator}$fileName")
            }
        }
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * 保存图片到媒体库
     */
    fun saveImageStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // Public image entry point with the same threading as saveMediaStream.
        ThreadUtils.getIoPool().submit {
            writeImageStream(context, inputStream, fileName, callback)
        }
    }

    private fun writeImageStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
            return
        }
        // Any early return here happens without a callback, as in writeMediaStream.
        val insertUri = insertImageUri(context, fileName) ?: return
        try {
            val openOutputStream = context.contentResolver.openOutputStream(insertUri)
            val buffer = ByteArray(1024)
            while (true) {
                val len = inputStream.read(buffer)
                if (len == -1) {
                    break
                }
                openOutputStream!!.write(buffer, 0, len)
                openOutputStream.flush()
            }
            inputStream.close()
            openOutputStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringCipher.decrypt(""), e.localizedMessage)
        }
    }

    /**
     * 下载图片
     */
    fun downloadImage(context: Context?, wallpaper: WallPaperBean, callback: SaveCallback) {
        // A null context throws here. The file is downloaded into the video cache base even for
        // images. The URL is the first imageGroup entry's img_url when the group is non-empty,
        // otherwise wallpaperImg.
        val cacheDir = WallPaperModuleHelper.getVideoCacheBase(context!!)
        val downloadUrl = if (wallpaper.imageGroup != null && wallpaper.imageGroup!!.size > 0) {
            wallpaper.imageGroup!![0]!!.img_url
        } else {
            wallpaper.wallpaperImg
        }
        // parseFileName yields the URL's tail from its last delimiter onward, or an empty string,
        // so the path is the cache dir, a separator, the id and that tail.
        val path = "$cacheDir${File.separator}${wallpaper.id}${parseFileName(downloadUrl)}"
        FileDownloader.getImpl().create(downloadUrl).setPath(path).setListener(object : FileDownloadListener() {
            override fun error(task: BaseDownloadTask, e: Throwable) {
                callback.onError()
            }

            // The media name uses the tail of wallpaperImg, not of downloadUrl, so an imageGroup
            // download is still named after wallpaperImg.
            override fun completed(task: BaseDownloadTask) {
                val originFile = File(path)
                if (originFile.exists()) {
                    try {
                        val inputStream = FileInputStream(originFile)
                        saveImageStream(context, inputStream, "${wallpaper.id}${StringCipher.decrypt("")}${parseFileName(wallpaper.wallpaperImg)}", callback)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            // These events are ignored, so downloadImage reports only error or completion, never
            // progress.
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun warn(task: BaseDownloadTask) {}
        }).start()
    }

    /**
     * 保存壁纸
     */
    fun saveWallpaper(context: Context?, wallpaper: WallPaperBean, callback: SaveCallback) {
        // If the wallpaper file is already at its expected path, the download is skipped and the
        // file is saved directly.
        val originFilePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, wallpaper)
        val originFile = File(originFilePath)
        if (originFile.exists()) {
            try {
                val inputStream = FileInputStream(originFile)
                // The video name is the id followed by a constant suffix, with no tail taken from
                // any URL.
                saveMediaStream(context, inputStream, "${wallpaper.id}${StringCipher.decrypt("")}", callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Downloads into the same path that was just checked, so a later call for this
            // wallpaper finds the file and skips the download.
            FileDownloader.getImpl().create(wallpaper.downloadUrl).setPath(originFilePath)
                .setListener(object : FileDownloadListener() {
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        callback.onError()
                    }

                    // Forwards the downloader's byte counts unchanged as progress and total.
                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        callback.onProgress(soFarBytes, totalBytes)
                    }

                    override fun completed(task: BaseDownloadTask) {
                        // Existence is checked again after the download before the file is opened
                        // for the media store copy.
                        val originFile = File(originFilePath)
                        if (originFile.exists()) {
                            try {
                                val inputStream = FileInputStream(originFile)
                                saveMediaStream(context, inputStream, "${wallpaper.id}${StringCipher.decrypt("")}", callback)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                    override fun warn(task: BaseDownloadTask) {}
                }).start()
        }
    }

    /**
     * 解析文件名
     */
    private fun parseFileName(url: String?): String {
        return try {
            // If the URL is 30 characters and the delimiter last occurs at index 20, the result is
            // the final 10 characters including the delimiter. When the delimiter is absent,
            // lastIndexOf gives -1 and substring throws; a null url throws at the non-null
            // assertion. Both cases land in the catch and give an empty string.
            val fileName = url!!.substring(url.lastIndexOf(StringCipher.decrypt("")))
            Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + fileName)
            fileName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 检查媒体文件是否存在
     *
     * @param context 上下文
     * @param pictureName 文件名
     * @param dir 文件类型 0:video 1:image
     * @return 文件是否存在
     */
    fun checkMediaExists(context: Context, pictureName: String, dir: Int): Boolean {
        // dir 0 checks videos, 1 checks images, and any other value returns false without a query.
        return when (dir) {
            0 -> videoExists(context, pictureName)
            1 -> imageExists(context, pictureName)
            else -> false
        }
    }

    private fun imageExists(context: Context, pictureName: String): Boolean {
        try {
            // Queries the whole collection with no selection and compares one column row by row,
            // so the cost grows with the library size. A null cursor throws and is caught, giving
            // false.
            val imageCursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val columnIndex = imageCursor!!.getColumnIndex(StringCipher.decrypt(""))
            while (imageCursor.moveToNext()) {
                // TextUtils.equals accepts null column values; the first matching row returns
                // true.
                if (TextUtils.equals(pictureName, imageCursor.getString(columnIndex))) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun videoExists(context: Context, pictureName: String): Boolean {
        try {
            // Same linear scan as imageExists, over the video collection.
            val videoCursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val columnIndex = videoCursor!!.getColumnIndex(StringCipher.decrypt(""))
            while (videoCursor.moveToNext()) {
                if (TextUtils.equals(pictureName, videoCursor.getString(columnIndex))) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
