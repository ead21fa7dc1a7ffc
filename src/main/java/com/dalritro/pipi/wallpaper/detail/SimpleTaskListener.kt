package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.ProgressListener

/** 将下载回调转发给 [ProgressListener] 的简单封装 */
class SimpleTaskListener(
    private val listener: ProgressListener<String>?,
    private val value: String
) : DownloadListener() {
    override fun pending(task: DownloadTask?, blockCount: Int, totalLength: Int) {
    }

    override fun progress(task: DownloadTask?, progress: Int, total: Int) {
        listener?.onProgress(progress, total)
    }

    override fun completed(task: DownloadTask?) {
        listener?.onItem(value)
    }

    override fun error(task: DownloadTask?, e: Throwable?) {
        listener?.onComplete()
    }

    override fun paused(task: DownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun warn(task: DownloadTask?) {
    }
}
