/*
 * Logs each download stage for one wallpaper, using a name prefix taken from nameRef. It forwards
 * the stages to an optional ProgressListener: progress goes to onProgress, completion goes to
 * onItem with the wallpaper, and an error goes to onComplete. When the listener is null, the class
 * only logs.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.ProgressListener
import unnamed.StringCipher

class NamedTaskListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val wallPaper: WallPaperBean,
    private val listener: ProgressListener<WallPaperBean>?
) : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask?, blockCount: Int, totalLength: Int) {
        // nameRef is read on every call, so a name placed in the Ref after construction still
        // appears in later logs.
        Tag.logTagged("${nameRef.element}${StringCipher.decrypt("")}", StringCipher.decrypt(""))
    }

    override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${progress}/${total}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onProgress(progress, total)
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName}",
            StringCipher.decrypt("")
        )
        listener?.onItem(wallPaper)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.logTagged(
            "${nameRef.element}${StringCipher.decrypt("")}${wallPaper.wallpaperName} ",
            StringCipher.decrypt("")
        )
        // A failure reaches the listener only as onComplete, with no onItem. The listener
        // therefore never receives the wallpaper for a failed download.
        listener?.onComplete()
    }

    /**
     * Pause and warn callbacks send nothing to the listener.
     */
    override fun paused(task: BaseDownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
