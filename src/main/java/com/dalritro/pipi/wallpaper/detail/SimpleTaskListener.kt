/*
 * Passes download progress straight through to the listener. On completion it hands over the fixed
 * value given at construction, and on error it calls onComplete. The listener may be null, in
 * which case no callback reaches anyone.
 */
package com.dalritro.pipi.wallpaper.detail

import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.ProgressListener

/** 将下载回调转发给 [ProgressListener] 的简单封装 */
class SimpleTaskListener(
    private val listener: ProgressListener<String>?,
    private val value: String
) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask?, blockCount: Int, totalLength: Int) {
    }

    override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {
        listener?.onProgress(progress, total)
    }

    override fun completed(task: BaseDownloadTask?) {
        listener?.onItem(value)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // An error produces onComplete without onItem, so the value never reaches the listener for
        // a failed download.
        listener?.onComplete()
    }

    override fun paused(task: BaseDownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
