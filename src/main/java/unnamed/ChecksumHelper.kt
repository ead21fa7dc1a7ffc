package unnamed

import androidx.core.text.util.Md5Utils
import java.util.UUID
import java.util.zip.CRC32

/** Digests of the device report (UserSessionManager.buildReportJson). */
object ChecksumHelper {
    fun md5(text: String?): String = Md5Utils.MD5Encode(text ?: "")

    /** CRC32 of the text's UTF-8 bytes. */
    fun checksum(text: String?): Long = CRC32().apply { update((text ?: "").toByteArray(Charsets.UTF_8)) }.value

    /** A fresh random salt for one report. */
    fun salt(): String = UUID.randomUUID().toString().replace("-", "")
}
