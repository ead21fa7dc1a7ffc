package unnamed

/** The new-user task experiment group the server assigned (DeviceInfo.taskAB). */
object TaskAbHelper {
    var taskAb: Int = 0
        private set

    fun setTaskAb(group: Int?) {
        taskAb = group ?: 0
    }
}
