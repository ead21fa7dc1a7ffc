package unnamed

import android.content.Context
import java.io.File

/**
 * Where made wallpapers are stored before the server learns of them: one folder per make type under the app's
 * files (the folder the upload's address points at).
 */
object UploadHelper {
    private var root: File? = null

    fun setup(context: Context) {
        root = File(context.filesDir, "uploads")
    }

    /** The stored file for [fileName] of make type [type]; its folder is made when missing. */
    fun buildPath(type: String, context: Context, fileName: String): String {
        val base = root ?: File(context.filesDir, "uploads").also { root = it }
        val dir = if (type.isEmpty()) base else File(base, type)
        dir.mkdirs()
        return File(dir, fileName).absolutePath
    }
}
