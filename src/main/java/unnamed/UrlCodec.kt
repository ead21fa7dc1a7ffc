package unnamed

import android.util.Base64
import java.io.File

/**
 * A download's file path made from its URL and back: the file is named with the URL in URL-safe Base64, in the
 * app's download folder.
 */
object UrlCodec {
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    @JvmStatic
    fun encode(url: String): String {
        val dir = File(AppCore.getApplication().cacheDir, "downloads")
        return File(dir, Base64.encodeToString(url.toByteArray(), FLAGS)).path
    }

    @JvmStatic
    fun decode(encodedUrl: String): String = String(Base64.decode(File(encodedUrl).name, FLAGS))
}
