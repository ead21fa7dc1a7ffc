/*
 * Classifies threads as coroutine scheduler workers, and as workers holding a CPU permit that
 * therefore should not block.
 */
package unnamed

import kotlinx.coroutines.scheduling.CoroutineScheduler

@JvmName("isSchedulerWorker")
fun isSchedulerWorker(thread: Thread): Boolean {
    return thread is CoroutineScheduler.Worker
}

@JvmName("mayNotBlock")
fun mayNotBlock(thread: Thread): Boolean {
    // The is-check smart-casts thread so that state, which only Worker has, can be read.
    return thread is CoroutineScheduler.Worker &&
            thread.state == CoroutineScheduler.WorkerState.CPU_ACQUIRED
}
