/*
 * Hands blocks to one of three lazily created, shared executors: an unbounded cached pool for
 * general background work, a bounded pool for downloads, or a Handler on the main looper. Each
 * executor is built on its first use and reused after that.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private val cachedExecutors = lazy {
    Executors.newCachedThreadPool()
}

/**
 *
 * 使用-corePoolSize:5 maxPoolSize:20 keepAliveTime:60s
 */
private val downloadExecutors = lazy {
    // SynchronousQueue stores no tasks, so each execute needs an idle or new thread; once all 20
    // threads are busy, the default policy throws RejectedExecutionException.
    ThreadPoolExecutor(
        5,
        20,
        60,
        TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        Executors.defaultThreadFactory()
    )
}

private val mainExecutors = lazy {
    Handler(Looper.getMainLooper())
}

private val cachedExecutor: ExecutorService
    get() = cachedExecutors.value

private val downloadExecutor: ThreadPoolExecutor
    get() = downloadExecutors.value

private val mainThreadHandler: Handler
    get() = mainExecutors.value

/**
 * Execute on the cached thread pool
 */
fun runInBackground(block: () -> Unit) {
    cachedExecutor.execute {
        block()
    }
}

/**
 * Download using custom thread pool
 */
fun runInDownloadPool(block: () -> Unit) {
    downloadExecutor.execute { block() }
}

/**
 * Execute on main thread
 */
fun runOnMainThread(block: () -> Unit) {
    // post queues the block even when called from the main thread, so it runs after the current
    // message, never inline.
    mainThreadHandler.post { block() }
}
