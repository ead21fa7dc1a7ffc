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

    override fun onStart(task: DownloadTask?, blockCount: Int, totalLength: Int) {
        Tag.logTagged("${nameRef.element}${StringCipher.decrypt("")}", StringCipher.decrypt(""))
    }

    override fun onProgress(task: DownloadTask?, progress: Int, total: Int) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${progress}/${total}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onProgress(progress, total)
    }

    override fun onSuccess(task: DownloadTask?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onItem(wallPaper)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName} ",
            StringCipher.decrypt("")
        )
        listener?.onComplete()
    }

    override fun onPartialSuccess(task: DownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun onCancel(task: DownloadTask?) {
    }
}
