/*
 * Wraps one FileDownloader task for a single URL and reports its outcome through three LiveData
 * streams: success carries the file path, failure wraps the thrown error, and progress carries a
 * state code. The listener set up in init runs synchronously on the downloader's callback thread
 * and publishes with postValue, so observers receive values on the main thread. Callers chain the
 * observe methods to register observers, then call startDownload. getProgressPercent can be polled
 * at any time, because it falls back to the downloader's database when no live counters exist.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import unnamed.DownloadResult
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.NetworkCall
import unnamed.StringCipher
import unnamed.UrlCodec

internal class DownloadCallImpl(url: String) : NetworkCall<DownloadResult> {

    /**
     * 监听下载状态
     */
    private val onSuccess: MutableLiveData<DownloadResult> by lazy { MutableLiveData<DownloadResult>() }
    private val onFailure: MutableLiveData<NetworkError> by lazy { MutableLiveData<NetworkError>() }
    private val onProgress: MutableLiveData<Progress> by lazy { MutableLiveData<Progress>() }

    /**
     * The task is created once per instance, and every method below acts on this same task and its
     * id.
     */
    private val downloadTask = FileDownloader.getImpl().create(url)

    init {
        downloadTask.addHeader(StringCipher.decrypt(""), StringCipher.decrypt(""))
            .setCallbackProgressMinInterval(800)
            .setCallbackProgressTimes(1000)
            .setAutoRetryTimes(100)
            .setPath(encodeUrl(url))
            .setSyncCallback(true)
            .setListener(object : FileDownloadLargeFileListener() {
                // A single Progress instance is changed and reposted for every event. postValue
                // keeps only the latest pending value, so a quick connected-then-progress pair may
                // reach observers only as state 2. Only paused fills in soFar and total.
                private val progress = Progress()

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    onFailure.postValue(NetworkError(e))
                    // State codes set by this listener are 0 for pending or warn, 1 for connected,
                    // 2 for progress, 3 for paused, 4 for error and 5 for completed.
                    progress.state = 4
                    onProgress.postValue(progress)
                }

                override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
                    progress.state = 2
                    onProgress.postValue(progress)
                }

                override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFar: Long, total: Long) {
                    progress.state = 1
                    onProgress.postValue(progress)
                }

                override fun completed(task: BaseDownloadTask) {
                    // The result carries the task's target file path, which is the location
                    // written by the downloader.
                    val result = DownloadResult(task.targetFilePath)
                    onSuccess.postValue(result)
                    progress.state = 5
                    onProgress.postValue(progress)
                }

                override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {
                    progress.state = 3
                    progress.soFar = soFar
                    progress.total = total
                    onProgress.postValue(progress)
                }

                override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {
                    progress.state = 0
                    onProgress.postValue(progress)
                }

                override fun warn(task: BaseDownloadTask) {
                    progress.state = 0
                    onProgress.postValue(progress)
                }
            })
    }

    companion object {
        /**
         * The encoded form also serves as the download path passed to setPath in init. decodeUrl
         * reverses it.
         */
        fun encodeUrl(url: String): String = UrlCodec.encode(url)

        fun decodeUrl(encodedUrl: String): String = UrlCodec.decode(encodedUrl)
    }

    override fun cancel() {
        // cancel pauses rather than removes the task, so a later startDownload on this instance
        // starts it again.
        downloadTask.pause()
    }


    fun startDownload() {
        // The isRunning check prevents a second start of a task that is already in progress when
        // callers invoke this repeatedly.
        if (!downloadTask.isRunning)
            downloadTask.start()
    }

    fun isRunning() = downloadTask.isRunning

    fun getProgressPercent(): Double {
        val id = downloadTask.id
        val soFar = FileDownloader.getImpl().getSoFar(id)
        val total = FileDownloader.getImpl().getTotal(id)
        // Live counters give the ratio directly. For example, soFar 50 with total 200 returns
        // 0.25. A total of 0 means there are no live figures for this id.
        if (total != 0L) {
            return soFar * 1.0 / total
        }
        // No live totals: fall back to the persisted download record
        var percent = 0.0
        val db = CustomComponentHolder.getImpl().databaseInstance
        var download = db.find(id)
        if (download != null && download.total != 0L) {
            val connectionCount = download.connectionCount
            // A single-connection record stores its own soFar. Multi-connection downloads sum the
            // per-segment offsets instead. For example, segments at 10, 20 and 30 bytes with a
            // total of 120 give 0.5. If the stored segment count differs from connectionCount, the
            // result stays 0.0.
            if (connectionCount <= 1) {
                percent = download.soFar * 1.0 / download.total
            } else {
                val segments = db.findConnectionModel(id)
                if (segments != null && segments.size == connectionCount) {
                    val sumBytes = ConnectionModel.getTotalOffset(segments)
                    percent = sumBytes * 1.0 / download.total
                }
            }
        }
        return percent
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): NetworkCall<DownloadResult> {
        // This observer is bound to the owner's lifecycle. Each register method returns this, so
        // registrations can be chained.
        onFailure.observe(owner, observer)
        return this
    }

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<DownloadResult>
    ): NetworkCall<DownloadResult> {
        onSuccess.observe(owner, observer)
        return this
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): NetworkCall<DownloadResult> {
        onProgress.observe(owner, observer)
        return this
    }

    override fun onError(observer: Observer<NetworkError>): NetworkCall<DownloadResult> {
        // Observers added with observeForever are not tied to any lifecycle and stay registered
        // until they are removed.
        onFailure.observeForever(observer)
        return this
    }

    override fun observeForever(observer: Observer<DownloadResult>): NetworkCall<DownloadResult> {
        onSuccess.observeForever(observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): NetworkCall<DownloadResult> {
        onProgress.observeForever(observer)
        return this
    }

}
