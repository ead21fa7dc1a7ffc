package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia
import com.bumptech.glide.Glide

object PictureHelper {

    data class SelectResult(
        val type: Int,
        var classStr: Class<*>,
        var list: ArrayList<LocalMedia>
    )

    fun chooseMedia(
        sourceName: String,
        activity: Activity,
        clazz: Class<*>,
        callback: Callback2<SelectResult>
    ) {
        val bundle = EventTracker.buildEvent(
            actionClass = "",
            action = "",
            btnClass = "",
            btnText = "",
            page = sourceName
        )
        EventTracker.send("", bundle)
        val type2 = PictureConfig2.typeAll()
        val clazzValue = clazz
        PictureSelector.create(activity)
            .chooseMode(PictureConfig2.typeAll())
            .maxSelectNum(1).isCamera(false).isCrop(true).imageEngine(
                GlideImageLoader
                    .getInstance()
            )
            .isGif(false).isPreviewImage(true).minSelectNum(1).forResult(
                object : MediaSelectCallback<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        if (!result.isNullOrEmpty()) {
                            callback.call(SelectResult(type2, clazzValue, result))
                        }
                    }

                    override fun onCancel() {}
                })
    }

    // Crops the picked image to a square of 156dp.
    private fun resultHandler(): CropResultHandler {
        return CropResultHandler { fragment, uri, outUri, result, requestCode ->
            val imageCropper = ImageCropper.of(uri!!, outUri!!, result)
            imageCropper.setAspectRatio(1f, 1f)
            imageCropper.setOutputSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
            imageCropper.setImageEngine(object : ImageEngine {
                override fun loadImage(
                    context: Context?,
                    url: String?,
                    imageView: ImageView?
                ) {
                    Glide.with(fragment.requireContext())
                        .load(url)
                        .into(imageView!!)
                }

                override fun loadBitmap(
                    context: Context?,
                    uri: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    callback: ImageEngine.ImageCallback<Bitmap>?
                ) {
                    //do nothing.
                }
            })

            imageCropper.startCrop(fragment!!.requireActivity(), fragment, requestCode)
        }
    }

    fun pickImages(activity: Activity, callback: MediaSelectCallback<LocalMedia>) {
        PictureSelector.create(activity)
            .chooseMode(PictureConfig2.typeImage())
            .selectionLimit(1)
            .isCamera(false)
            .imageEngine(GlideImageLoader.getInstance())
            .isGif(false)
            .isPreviewImage(true)
            .isPreviewEnabled(false)
            .minSelectNum(1)
            .cropHandler(resultHandler())
            .forResult(callback)
    }

    fun pickVideos(
        sourceName: String,
        activity: Activity,
        clazz: Class<*>,
        callback: Callback2<SelectResult>
    ) {
        val bundle = EventTracker.buildEvent(
            actionClass = "",
            action = "",
            btnClass = "",
            btnText = "",
            page = sourceName
        )
        EventTracker.send("", bundle)
        val type2 = PictureConfig2.typeImage()
        val clazzValue = clazz
        PictureSelector.create(activity)
            .chooseMode(PictureConfig2.typeImage())
            .selectionLimit(1)
            .isCamera(false)
            .imageEngine(GlideImageLoader.getInstance())
            .isGif(false)
            .isPreviewImage(true)
            .minSelectNum(1)
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        callback.call(SelectResult(type2, clazzValue, result))
                    }
                }

                override fun onCancel() = Unit
            })
    }

}
