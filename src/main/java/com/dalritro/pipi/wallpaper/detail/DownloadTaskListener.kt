/*
 * Handles FileDownloader callbacks for one queued wallpaper and logs each stage. On completion or
 * error, it clears the wallpaper's id from DownloadHelper.downloadingIds and then asks
 * DownloadHelper to process its queue again. The wallpaper is read through a Ref each time a
 * callback runs, so the callback uses whatever element the Ref holds at that moment.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringCipher

class DownloadTaskListener(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    FileDownloadListener() {
    override fun pending(task: BaseDownloadTask?, blockCount: Int, totalLength: Int) {
        Tag.logTagged(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${progress}/${total} ${wallPaperRef.element.wallpaperName}",
            StringCipher.decrypt("")
        )
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${wallPaperRef.element.wallpaperName}",
            StringCipher.decrypt("")
        )
        // The id is removed before updateQueue runs, so the set no longer holds this wallpaper
        // while the queue is processed.
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.updateQueue(DownloadHelper.queue)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${wallPaperRef.element.wallpaperName}${StringCipher.decrypt("")}",
            StringCipher.decrypt("")
        )
        // 失败时移出下载中的记录，再继续处理队列
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.updateQueue(DownloadHelper.queue)
    }

    /**
     * Pausing does nothing here, so the id stays in downloadingIds and the queue does not move on.
     */
    override fun paused(
        task: BaseDownloadTask?,
        blockIndex: Int,
        downloadedLength: Int
    ) {
    }

    /**
     * Warnings are ignored and leave the tracking state as it is.
     */
    override fun warn(task: BaseDownloadTask?) {
    }
}
