package unnamed

import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.UCrop

/** The app's crop step: uCrop's entry points (request code 69, error result 96). */
object ImageCropper {

    class CropOptions : UCrop.Options()

    fun of(source: Uri, destination: Uri): UCrop = UCrop.of(source, destination)

    fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>): UCrop = UCrop.of(source, destination, dataSource)

    fun getOutput(intent: Intent): Uri? = UCrop.getOutput(intent)

    fun getError(intent: Intent): Throwable? = UCrop.getError(intent)
}
