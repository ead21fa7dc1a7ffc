package unnamed

import android.content.Context
import java.io.File

/** Where the widgets keep their files: saved app icons of the quick-start widgets and downloaded widget backgrounds. */
object ImageFileHelper {
    /** The icon file of an app (its package name made file-safe by the caller) in the app's private files. */
    @JvmStatic
    fun getFilePath(context: Context, name: String): String =
        File(File(context.filesDir, "quick_start_icons"), "$name.png").absolutePath

    /** The file a super widget's background is downloaded to. */
    @JvmStatic
    fun getDownloadPath(context: Context, widgetCode: String): String {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return File(File(dir, "widget_backgrounds"), "$widgetCode.png").absolutePath
    }
}
