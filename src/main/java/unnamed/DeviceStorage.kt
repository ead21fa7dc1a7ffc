package unnamed

import android.content.Context
import android.os.Environment
import android.os.StatFs

/** The size and the free space of the phone's internal storage, in bytes. */
object DeviceStorage {
    private fun stat(): StatFs = StatFs(Environment.getDataDirectory().path)

    @JvmStatic
    fun getTotalSpace(context: Context): Long = stat().totalBytes

    @JvmStatic
    fun getAvailableSpace(context: Context): Long = stat().availableBytes
}
