package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlin.jvm.internal.Ref
import com.liulishuo.filedownloader.FileDownloader
import unnamed.ProgressListener

/**
 * Downloads wallpaper files into the app's cache (WallPaperModuleHelper.getWallpaperFilePath):
 * one wallpaper at a time on request, with progress, and a background queue that fetches ahead
 * the wallpapers the detail pager shows.
 */
object DownloadHelper {

    // Wallpapers waiting for a background download
    val queue = ArrayList<DownloadBean>()

    // Ids of the wallpapers being downloaded in the background
    val downloadingIds = HashSet<Int>()

    fun init(application: Application) {
        FileDownloader.setup(application)
    }

    /** The address of a wallpaper's file: the video for a video wallpaper, the big image for a static one. */
    fun urlOf(bean: WallPaperBean): String? {
        return if (bean.wallpaperType == 1) {
            bean.imageGroup?.firstOrNull()?.img_url?.takeIf { it.isNotEmpty() } ?: bean.wallpaperImg
        } else {
            bean.downloadUrl?.takeIf { it.isNotEmpty() } ?: bean.videoUrl
        }
    }

    /** Downloads the wallpaper now, reporting progress and the downloaded wallpaper to [listener]. */
    fun download(context: Context, bean: WallPaperBean, listener: ProgressListener<WallPaperBean>?) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        if (File(path).exists()) {
            listener?.onItem(bean)
            listener?.onComplete()
            return
        }
        val url = urlOf(bean)
        if (url.isNullOrEmpty()) {
            listener?.onComplete()
            return
        }
        val name = Ref.ObjectRef<String>().apply { element = bean.id.toString() }
        FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(NamedTaskListener(name, bean, listener))
            .start()
    }

    /** Downloads [url] to [path] (a widget's background, for one): the saved path to onItem, a failure to onComplete. */
    fun download(url: String?, path: String, listener: ProgressListener<String>?) {
        if (url.isNullOrEmpty()) {
            listener?.onComplete()
            return
        }
        FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(SimpleTaskListener(listener, path))
            .start()
    }

    /** Puts the wallpaper in the background queue and starts the queue. */
    fun download(bean: WallPaperBean) {
        if (queue.none { it.wallPaperBean.id == bean.id } && !downloadingIds.contains(bean.id)) {
            queue.add(DownloadBean(bean))
        }
        updateQueue(queue)
    }

    /** Starts the next queued download while none is running. */
    fun updateQueue(queue: ArrayList<DownloadBean>) {
        val context = Utils.getApp()
        synchronized(this) {
            if (downloadingIds.isNotEmpty()) {
                return
            }
            while (queue.isNotEmpty()) {
                val next = queue.removeAt(0).wallPaperBean
                val path = WallPaperModuleHelper.getWallpaperFilePath(context, next)
                val url = urlOf(next)
                if (File(path).exists() || url.isNullOrEmpty() || downloadingIds.contains(next.id)) {
                    continue
                }
                downloadingIds.add(next.id)
                val ref = Ref.ObjectRef<WallPaperBean>().apply { element = next }
                FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setListener(DownloadTaskListener(ref))
                    .start()
                return
            }
        }
    }

    /** Forgets the queue and stops every download (the files are deleted by the caller). */
    fun clearDownloads() {
        synchronized(this) {
            queue.clear()
            downloadingIds.clear()
        }
        FileDownloader.getImpl().pauseAll()
    }
}
