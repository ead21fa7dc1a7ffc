/*
 * Event carrying the list of change keys that widget subscribers filter on.
 */
package unnamed

data class DeviceStatusMessage(val changeList: List<String>) {
    override fun toString(): String = StringCipher.decrypt("") + changeList + ")"
}
