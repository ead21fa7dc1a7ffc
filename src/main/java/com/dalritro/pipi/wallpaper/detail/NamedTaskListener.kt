package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.ProgressListener
import unnamed.StringCipher

class NamedTaskListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val wallPaper: WallPaperBean,
    private val listener: ProgressListener<WallPaperBean>?
) : DownloadListener() {

    override fun pending(task: DownloadTask?, blockCount: Int, totalLength: Int) {
        Tag.logTagged("${nameRef.element}${StringCipher.decrypt("")}", StringCipher.decrypt(""))
    }

    override fun progress(task: DownloadTask?, progress: Int, total: Int) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${progress}/${total}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onProgress(progress, total)
    }

    override fun completed(task: DownloadTask?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onItem(wallPaper)
    }

    override fun error(task: DownloadTask?, e: Throwable?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName} ",
            StringCipher.decrypt("")
        )
        listener?.onComplete()
    }

    override fun paused(task: DownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun warn(task: DownloadTask?) {
    }
}
