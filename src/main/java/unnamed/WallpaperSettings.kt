package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class WallpaperSettings(
    var columnCount: Int = 0,
    var rowCount: Int = 0,
    var isAutoRefresh: Boolean = false,
    var isActive: Boolean = false,
    var isLocked: Boolean = false,
    var sdCardSpace: SpaceInfo = SpaceInfo(),
    var internalSpace: SpaceInfo = SpaceInfo()
) {
    /** The battery level (0–100) that refreshStorage was given. */
    val columnCountValue: Int get() = columnCount

    fun updateActive(value: Boolean) {
        isActive = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun updateAutoRefresh(value: Boolean) {
        isAutoRefresh = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun setColumnCountValue(value: Int) {
        rowCount = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun updateLocked(value: Boolean) {
        isLocked = value
        Tag.logTagged(StringCipher.decrypt("") + value, StringCipher.decrypt(""))
    }

    fun refreshStorage(value: Int) {
        columnCount = value
        var totalSdSpace = 0L
        var availableSdSpace = 0L
        val sdCards = SDCardUtils.getSDCardInfo()
        for (sdCard in sdCards) {
            totalSdSpace += sdCard.totalSize
            availableSdSpace += sdCard.availableSize
        }
        // Use placeholder sizes when no SD card size is known
        if (sdCards.isEmpty() || totalSdSpace == 0L) {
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

    data class SpaceInfo(
        val total: Long = 0,
        val available: Long = 0
    ) {
        val used: Long get() = total - available

        fun getAvailableInt(): Int = getAvailablePercent().toInt()

        fun getUsedPercent(): Float = 100f - available * 100f / total

        fun getUsedPercentInt(): Int = getUsedPercent().toInt()

        fun getAvailablePercent(): Float = 100f * available / total
    }
}
