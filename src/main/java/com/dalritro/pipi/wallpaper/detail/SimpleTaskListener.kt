package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.ProgressListener

/** 将下载回调转发给 [ProgressListener] 的简单封装 */
class SimpleTaskListener(
    private val listener: ProgressListener<String>?,
    private val value: String
) : DownloadListener() {
    override fun onStart(task: DownloadTask?, blockCount: Int, totalLength: Int) {
    }

    override fun onProgress(task: DownloadTask?, progress: Int, total: Int) {
        listener?.onProgress(progress, total)
    }

    override fun onSuccess(task: DownloadTask?) {
        listener?.onItem(value)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        listener?.onComplete()
    }

    override fun onPartialSuccess(task: DownloadTask?, blockIndex: Int, downloadedLength: Int) {
    }

    override fun onCancel(task: DownloadTask?) {
    }
}
