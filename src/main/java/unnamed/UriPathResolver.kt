package unnamed

import android.content.ContentResolver
import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/** The file path of a Uri (a file Uri's own path, else the file the content Uri points to). */
object UriPathResolver {
    fun getPath(uri: Uri): String {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        return UriUtils.uri2File(uri)?.absolutePath ?: ""
    }
}
