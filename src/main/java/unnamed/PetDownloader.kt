/*
 * Downloads the missing action files of a pet and reports through a callback when they are ready.
 * collectDownloadTasks builds one download task for each action whose file is not yet on disk.
 * start runs those tasks one after another under a progress dialog. The listener counts down the
 * remaining field, and success is reported only when every task has completed. If nothing needs
 * downloading, success is reported at once without a dialog.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

class PetDownloader(var pet: PetBean, var callback: Callback3<PetBean>) {
    /**
     * Completions still awaited; set from the task count in start before the queue begins.
     */
    var remaining = 0

    private fun collectDownloadTasks(bean: PetBean): ArrayList<BaseDownloadTask> {
        val tasks = ArrayList<BaseDownloadTask>()
        val petDir = PetManager.getPetDirectory(bean)
        val actions = bean.actions
        if (actions != null) {
            for (action in actions) {
                // The file path is the pet directory, the action code and a decrypted suffix.
                val filePath = petDir + action.actionCode + StringCipher.decrypt("")
                val dest = File(filePath)
                Tag.fallbackTag(StringCipher.decrypt("") + filePath)
                // Files already present are skipped, so repeat runs only fetch what is missing.
                if (!dest.exists()) {
                    tasks.add(DownloadManager.getInstance().createTask(action.actionUrl).setPath(filePath))
                }
            }
        }
        return tasks
    }

    private fun createListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun warn(task: BaseDownloadTask?) {}

            override fun completed(task: BaseDownloadTask?) {
                // Example: three actions with one file already present gives two tasks and
                // remaining 2; two completions bring it to 0 and report success.
                remaining--
                if (remaining == 0) {
                    UserSessionManager.dismissProgressDialog()
                    callback.onSuccess(pet)
                }
            }

            /**
             * Each error dismisses the dialog and reports failure without changing remaining, so a
             * failed task keeps success from ever firing.
             */
            override fun error(task: BaseDownloadTask?, error: Throwable?) {
                UserSessionManager.dismissProgressDialog()
                callback.onFailure(pet)
            }

            override fun progress(task: BaseDownloadTask?, soFar: Int, total: Int) {}

            override fun paused(task: BaseDownloadTask?, soFar: Int, total: Int) {}

            override fun pending(task: BaseDownloadTask?, soFar: Int, total: Int) {}
        }
    }

    fun start() {
        val tasks = collectDownloadTasks(pet)
        Tag.fallbackTag(StringCipher.decrypt("") + tasks.size)
        if (tasks.size <= 0) {
            callback.onSuccess(pet)
            return
        }
        UserSessionManager.showProgressDialog(StringCipher.decrypt(""))
        remaining = tasks.size
        val queue = FileDownloadQueueSet(createListener())
        queue.disableCallbackProgressTimes()
        // Each task is retried once before error is called.
        queue.setAutoRetryTimes(1)
        queue.downloadSequentially(tasks)
        queue.start()
    }
}
