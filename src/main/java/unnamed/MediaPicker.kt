package unnamed

import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * The app's gallery picker over PictureSelector 3: the options its callers set. Compression and cropping are
 * left to the caller (the QR composer crops with UCrop afterwards), so those options only keep the chain.
 */
class MediaPicker private constructor(private val selector: PictureSelector) {

    fun openGallery(chooseMode: Int) = Options(selector.openGallery(chooseMode))

    class Options(private val model: PictureSelectionModel) {
        fun maxSelectNum(count: Int) = apply {
            model.setMaxSelectNum(count)
            if (count == 1) model.setSelectionMode(SelectModeConfig.SINGLE)
        }

        fun isCompress(compress: Boolean) = this

        fun enableCrop(crop: Boolean) = this

        fun minimumCompressSize(bytes: Long) = this

        fun imageSpanCount(count: Int) = apply { model.setImageSpanCount(count) }

        fun imageEngine(engine: ImageEngine) = apply { model.setImageEngine(engine) }

        fun forResult(callback: OnResultCallbackListener<LocalMedia>) = model.forResult(callback)
    }

    companion object {
        fun create(activity: FragmentActivity) = MediaPicker(PictureSelector.create(activity))
    }
}
