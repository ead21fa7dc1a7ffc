package unnamed

import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.UCrop

/** The app's crop step: uCrop's entry points (request code 69, error result 96). */
object ImageCropper {

    class CropOptions : UCrop.Options()

    fun of(source: Uri, destination: Uri): UCrop = UCrop.of(source, destination)

    @Suppress("UNCHECKED_CAST")
    fun of(source: Uri, destination: Uri, dataSource: ArrayList<*>): UCrop =
        UCrop.of(source, destination, dataSource as ArrayList<String>)

    fun getOutput(intent: Intent): Uri? = UCrop.getOutput(intent)

    fun getError(intent: Intent): Throwable? = UCrop.getError(intent)
}
