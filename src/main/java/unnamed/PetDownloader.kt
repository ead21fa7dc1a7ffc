package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File

class PetDownloader(var pet: PetBean, var callback: Callback3<PetBean>) {
    var remaining = 0

    private fun collectDownloadTasks(bean: PetBean): ArrayList<DownloadTask> {
        val tasks = ArrayList<DownloadTask>()
        val petDir = PetManager.getPetDirectory(bean)
        val actions = bean.actions
        if (actions != null) {
            for (action in actions) {
                val filePath = petDir + action.actionCode + StringCipher.decrypt("")
                val dest = File(filePath)
                Tag.fallbackTag(StringCipher.decrypt("") + filePath)
                if (!dest.exists()) {
                    tasks.add(DownloadManager.getInstance().createTask(action.actionUrl).setPath(filePath))
                }
            }
        }
        return tasks
    }

    private fun createListener(): DownloadListener {
        return object : DownloadListener() {
            override fun warn(task: DownloadTask?) {}

            override fun completed(task: DownloadTask?) {
                remaining--
                if (remaining == 0) {
                    UserSessionManager.dismissProgressDialog()
                    callback.onSuccess(pet)
                }
            }

            override fun error(task: DownloadTask?, error: Throwable?) {
                UserSessionManager.dismissProgressDialog()
                callback.onFailure(pet)
            }

            override fun progress(task: DownloadTask?, soFar: Int, total: Int) {}

            override fun paused(task: DownloadTask?, soFar: Int, total: Int) {}

            override fun pending(task: DownloadTask?, soFar: Int, total: Int) {}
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
        val queue = DownloadQueue(createListener())
        queue.disableCallbackProgressTimes()
        queue.setAutoRetryTimes(1)
        queue.downloadSequentially(tasks)
        queue.start()
    }
}
