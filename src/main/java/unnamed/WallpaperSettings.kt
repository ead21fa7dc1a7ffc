/*
 * Holds a mutable snapshot of device state: battery level, brightness, connectivity flags and
 * storage sizes. Each update method stores its argument, then passes a message built from the new
 * value to Tag.logTagged. refreshStorage also rebuilds both storage snapshots from SDCardUtils and
 * DeviceStorage, so MainApplication.instance must be set before it runs.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class WallpaperSettings(
    var batteryLevel: Int = 0,
    var brightness: Int = 0,
    var isWifiEnabled: Boolean = false,
    var isDataConnected: Boolean = false,
    var isBluetoothEnabled: Boolean = false,
    var sdCardSpace: SpaceInfo = SpaceInfo(),
    var internalSpace: SpaceInfo = SpaceInfo()
) {
    fun updateDataConnected(value: Boolean) {
        isDataConnected = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun updateWifiEnabled(value: Boolean) {
        isWifiEnabled = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun updateBrightness(value: Int) {
        brightness = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun updateBluetoothEnabled(value: Boolean) {
        isBluetoothEnabled = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    /**
     * Stores the battery level, then sums total and available bytes over every reported SD card
     * before replacing both storage snapshots.
     */
    fun refreshStorage(value: Int) {
        batteryLevel = value
        var totalSdSpace = 0L
        var availableSdSpace = 0L
        val sdCards = SDCardUtils.getSDCardInfo()
        for (sdCard in sdCards) {
            totalSdSpace += sdCard.totalSize
            availableSdSpace += sdCard.availableSize
        }
        // Use placeholder sizes when no SD card size is known
        if (sdCards.isEmpty() || totalSdSpace == 0L) {
            // With these sizes the percentage getters report 50% free instead of dividing by a
            // zero total.
            totalSdSpace = 100L
            availableSdSpace = 50L
        }

        sdCardSpace = SpaceInfo(totalSdSpace, availableSdSpace)
        val context = MainApplication.instance.applicationContext
        internalSpace = SpaceInfo(
            DeviceStorage.getTotalSpace(context),
            DeviceStorage.getAvailableSpace(context)
        )

        Tag.logTagged(
            StringCipher.decrypt("") + value +
                    StringCipher.decrypt("") + sdCardSpace +
                    StringCipher.decrypt("") + internalSpace,
            StringCipher.decrypt("")
        )
    }

    /**
     * Percentages divide by total, so a zero total gives NaN or infinity as a Float, and toInt
     * turns NaN into 0.
     */
    data class SpaceInfo(
        val total: Long = 0,
        val available: Long = 0
    ) {
        val used: Long get() = total - available

        fun getAvailableInt(): Int = getAvailablePercent().toInt()

        /**
         * For example, total 100 and available 50 give 100 - 5000/100 = 50.
         */
        fun getUsedPercent(): Float = 100f - available * 100f / total

        fun getUsedPercentInt(): Int = getUsedPercent().toInt()

        fun getAvailablePercent(): Float = 100f * available / total
    }
}
