package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import java.io.File
import java.util.concurrent.Executors

/** Setting a gravity wallpaper on the system: its layers flattened into one picture. */
object SystemWallpaperUtils {

    /** The folder ([dir]/[path]) of the unpacked layers and the name of the flat picture to keep there. */
    class WallpaperPickerParams(val path: String, val fileName: String, val dir: String)

    private val io = Executors.newSingleThreadExecutor()

    fun isLiveWallpaperSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)

    /**
     * Flattens the layers (back to front) into [WallpaperPickerParams.fileName] beside them and sets that picture
     * as the wallpaper; a failure is told in a toast. ([requestCode] is the caller's code for this step.)
     */
    fun startWallpaperPicker(activity: Activity, requestCode: Int, params: WallpaperPickerParams) {
        val app = activity.applicationContext
        io.execute {
            val folder = File(params.dir, params.path)
            val layers = folder.listFiles { f -> f.isFile && f.name.startsWith(GravityPackageLoader.LAYER_PREFIX) }
                ?.sortedBy { it.name.removePrefix(GravityPackageLoader.LAYER_PREFIX).substringBefore('.').toIntOrNull() ?: 0 }.orEmpty()
            var flat: Bitmap? = null
            for (layer in layers) {
                val bitmap = BitmapFactory.decodeFile(layer.absolutePath) ?: continue
                val target = flat ?: Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).also { flat = it }
                Canvas(target).drawBitmap(bitmap, null, android.graphics.Rect(0, 0, target.width, target.height), null)
                bitmap.recycle()
            }
            val ok = flat?.let { picture ->
                try {
                    File(folder, params.fileName).outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    WallpaperManager.getInstance(app).setBitmap(picture)
                    true
                } catch (e: Exception) {
                    false
                }
            } ?: false
            if (!ok) activity.runOnUiThread { Toast.makeText(app, R.string.save_failed, Toast.LENGTH_SHORT).show() }
        }
    }
}
