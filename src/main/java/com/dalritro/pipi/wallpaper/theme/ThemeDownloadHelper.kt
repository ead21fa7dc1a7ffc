/*
 * Downloads the files a theme needs and then copies each of them into the device's shared image
 * collection. The companion builds DownloadItem lists, each pairing a URL with a path under the
 * app's external cache and a display name. start() queues downloads only for items whose file is
 * not yet on disk. When the last queued download completes, or at once if none were missing, every
 * item is copied on the IO pool. Once every copy has reported back, the dialog is dismissed and
 * the callback gets 200 on the main thread.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import unnamed.Callback2
import unnamed.DownloadItem
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.DownloadManager
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * downloadTasks is the full list: it drives both the missing-file check and the copy step.
 * callback receives the final result code.
 */
class ThemeDownloadHelper(var downloadTasks: ArrayList<DownloadItem>, var callback: Callback2<Int>) {

    /**
     * Number of queued downloads not yet completed. start() sets it and completed() counts it
     * down; reaching zero starts the copy step. With 3 missing files it goes 3, 2, 1, 0.
     */
    var pendingCount = 0

    /**
     * One listener serves the whole queue, so every task's completion decrements the same
     * pendingCount.
     */
    private fun createDownloadListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun warn(task: BaseDownloadTask?) {}

            /**
             * A failed task only dismisses the progress dialog and leaves pendingCount unchanged.
             */
            override fun error(task: BaseDownloadTask?, error: Throwable?) {
                UserSessionManager.dismissProgressDialog()
            }

            override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {}

            override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {}

            override fun completed(task: BaseDownloadTask?) {
                Tag.fallbackTag(StringCipher.decrypt("") + task?.url)
                pendingCount--
                // Once every missing file is downloaded, copy all files into the gallery
                if (pendingCount == 0) {
                    Tag.fallbackTag(StringCipher.decrypt(""))
                    executeInsertImg()
                }
            }

            override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {}
        }
    }

    /**
     * Only items whose file is absent get a task. Each task writes to item.path, so a later run
     * finds that file and skips it. With 5 items and 2 already on disk, 3 tasks are returned.
     */
    private fun findMissingTasks(list: ArrayList<DownloadItem>): ArrayList<BaseDownloadTask> {
        val missingTasks = ArrayList<BaseDownloadTask>()
        for (item in list) {
            val file = File(item.path)
            if (!file.exists()) {
                missingTasks.add(DownloadManager.getInstance().createTask(item.url).setPath(item.path))
            }
        }
        return missingTasks
    }

    fun start() {
        val tasks = findMissingTasks(downloadTasks)
        Tag.fallbackTag(StringCipher.decrypt("") + tasks.size)
        // With nothing missing, the copy runs directly and no progress dialog is shown.
        if (tasks.size > 0) {
            UserSessionManager.showProgressDialog(StringCipher.decrypt(""))
            // Set before queue.start() so the completed callbacks count down from the right total.
            pendingCount = tasks.size
            val listener = createDownloadListener()
            val queue = FileDownloadQueueSet(listener)
            // Progress callbacks are not needed, since progress() does nothing. Each task gets one
            // automatic retry, and tasks run one after another.
            queue.disableCallbackProgressTimes()
            queue.setAutoRetryTimes(1)
            queue.downloadSequentially(tasks)
            queue.start()
        } else {
            executeInsertImg()
        }
    }

    private fun executeInsertImg() {
        // A fresh counter for each call, shared by all copies started in this call.
        var count = 0
        val interCallBack = object : Callback2<Int> {
            override fun call(p: Int) = synchronized(this) { // the copies report from several IO threads
                count++
                Tag.fallbackTag(StringCipher.decrypt("") + count + StringCipher.decrypt("") + downloadTasks.size)
                // The counter rises on every report, 200 or 500, because p is ignored. The final
                // 200 therefore means every copy has finished, not that each succeeded. With 4
                // items, the fourth report fires it.
                if (count >= downloadTasks.size) {
                    // The dialog and the caller's callback are touched on the main thread, not the
                    // IO thread that made the last report.
                    runOnMainThread {
                        UserSessionManager.dismissProgressDialog()
                        callback.call(200)
                    }
                }
            }
        }
        for (item in downloadTasks) {
            // Each source stream is opened on the calling thread before the copy is handed to the
            // IO pool.
            copyInBackground(FileInputStream(item.path), item.name, interCallBack)
        }
    }

    private fun copyInBackground(
        input: InputStream?,
        name: String,
        callback: Callback2<Int>
    ) {
        // Resolved before submission. A null context, a null stream or an empty name reports 500
        // without touching the MediaStore.
        val appContext = MainApplication.getCachedInstance()?.applicationContext
        ThreadUtils.getIoPool().submit {
            if (appContext == null || input == null || TextUtils.isEmpty(name)) {
                callback.call(500)
                return@submit
            }
            // The MediaStore entry is created first, and the bytes are then written into the
            // stream opened on its URI.
            val uri = insertImageToMediaStore(name)
            if (uri == null) {
                callback.call(500)
                return@submit
            }
            try {
                val os: OutputStream? = appContext.contentResolver.openOutputStream(uri)
                // Copies in 1024-byte chunks until read() returns -1, flushing after each chunk.
                val buffer = ByteArray(1024)
                var bytesRead: Int
                do {
                    bytesRead = input.read(buffer)
                    if (bytesRead != -1) {
                        os!!.write(buffer, 0, bytesRead)
                        os.flush()
                    }
                } while (bytesRead != -1)
                input.close()
                os!!.close()
                callback.call(200)
            } catch (e: Exception) {
                callback.call(500)
            }
        }
    }

    /**
     * Paths sit under externalCacheDir with bean.id as one directory level, so each theme's files
     * stay apart. Names are prefixed with the id and an underscore.
     */
    companion object DownloadTaskFactory {
        fun createAppTasks(context: Context, list: ArrayList<AppInfoBean>, bean: ThemeBean): ArrayList<DownloadItem> {
            val downloadTasks = ArrayList<DownloadItem>()
            for (appInfo in list) {
                // A null URL becomes an empty string.
                val downloadUrl = appInfo.url ?: ""
                val path = context.externalCacheDir?.absolutePath + File.separator + StringCipher.decrypt("") + File.separator + StringCipher.decrypt("") + bean.id + File.separator + appInfo.label + StringCipher.decrypt("")
                downloadTasks.add(DownloadItem(downloadUrl, path, bean.id.toString() + "_" + appInfo.label + StringCipher.decrypt("")))
            }
            return downloadTasks
        }

        fun createThemeTasks(context: Context, bean: ThemeBean): ArrayList<DownloadItem> {
            val downloadTasks = ArrayList<DownloadItem>()
            val widgets = bean.widgets
            // A null widgets or wps list adds no items.
            if (widgets != null) {
                for (widget in widgets) {
                    val downloadUrl = widget.coverUrl ?: ""
                    val path = context.externalCacheDir?.absolutePath + File.separator + StringCipher.decrypt("") + File.separator + StringCipher.decrypt("") + bean.id + File.separator + widget.name + StringCipher.decrypt("")
                    downloadTasks.add(DownloadItem(downloadUrl, path, bean.id.toString() + "_" + widget.name + StringCipher.decrypt("")))
                }
            }
            val wps = bean.wps
            if (wps != null) {
                for (wp in wps) {
                    val downloadUrl = wp.wpUrl
                    val path = context.externalCacheDir?.absolutePath + File.separator + StringCipher.decrypt("") + File.separator + StringCipher.decrypt("") + bean.id + File.separator + wp.wpId + StringCipher.decrypt("")
                    downloadTasks.add(DownloadItem(downloadUrl, path, bean.id.toString() + "_" + wp.wpId + StringCipher.decrypt("")))
                }
            }
            return downloadTasks
        }
    }

    /**
     * Builds the values for a new image row, with the name and a target location. On Q and later
     * the location is the Pictures directory name; before Q it is an absolute path under external
     * storage's Pictures directory ending in the name. Returns null when the context is missing or
     * the insert yields no URI.
     */
    private fun insertImageToMediaStore(name: String): Uri? {
        val appContext = MainApplication.getCachedInstance()?.applicationContext
        val values = ContentValues()
        values.put(StringCipher.decrypt(""), name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringCipher.decrypt(""), Environment.DIRECTORY_PICTURES)
        } else {
            val directory = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + name
            values.put(StringCipher.decrypt(""), directory)
        }
        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return appContext?.contentResolver?.insert(external, values)
    }
}
