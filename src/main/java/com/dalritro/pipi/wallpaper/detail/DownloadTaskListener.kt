package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.StringCipher

class DownloadTaskListener(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    DownloadListener() {
    override fun pending(task: DownloadTask?, blockCount: Int, totalLength: Int) {
        Tag.logTagged(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    override fun progress(task: DownloadTask?, progress: Int, total: Int) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${progress}/${total} ${wallPaperRef.element.wallpaperName}",
            StringCipher.decrypt("")
        )
    }

    override fun completed(task: DownloadTask?) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${wallPaperRef.element.wallpaperName}",
            StringCipher.decrypt("")
        )
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.updateQueue(DownloadHelper.queue)
    }

    override fun error(task: DownloadTask?, e: Throwable?) {
        Tag.logTagged(
            "${StringCipher.decrypt("")}${wallPaperRef.element.wallpaperName}${StringCipher.decrypt("")}",
            StringCipher.decrypt("")
        )
        // 失败时移出下载中的记录，再继续处理队列
        DownloadHelper.downloadingIds.remove(wallPaperRef.element.id)
        DownloadHelper.updateQueue(DownloadHelper.queue)
    }

    override fun paused(
        task: DownloadTask?,
        blockIndex: Int,
        downloadedLength: Int
    ) {
    }

    override fun warn(task: DownloadTask?) {
    }
}
