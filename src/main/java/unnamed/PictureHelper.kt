/*
 * Opens the PictureSelector gallery from an Activity for exactly one item, with thumbnails loaded
 * through the GlideImageLoader instance. chooseMedia and pickVideos first send an analytics event
 * tagged with the caller's source name. They then wrap a non-empty selection, the gallery type and
 * the caller's class into a SelectResult for a Callback2. pickImages hands the caller's listener
 * straight to the selector. chooseMedia and pickImages send the pick through the square crop built
 * by resultHandler, while pickVideos sets no crop engine.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.bumptech.glide.Glide
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object PictureHelper {

    /**
     * Holds one pick: type is the gallery type the picker was opened with, classStr is the class
     * the caller passed in, and list is the selected media.
     */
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
        /**
         * The event is sent before the picker opens, so it is recorded even if the user then
         * cancels; only page carries a caller value.
         */
        val bundle = EventTracker.buildEvent(
            actionClass = "",
            action = "",
            btnClass = "",
            btnText = "",
            page = sourceName
        )
        EventTracker.send("", bundle)
        /**
         * Captured up front so SelectResult reports the same gallery type that openGallery
         * receives.
         */
        val type2 = PictureConfig2.typeAll()
        val clazzValue = clazz
        PictureSelector.create(activity)
            .openGallery(PictureConfig2.typeAll())
            .setMaxSelectNum(1).isDisplayCamera(false).setCropEngine(resultHandler()).setImageEngine(
                GlideImageLoader
                    .getInstance()
            )
            .isGif(false).isPreviewImage(true).setMinSelectNum(1).forResult(
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // A null or empty result, like a cancel, produces no callback, so callers
                        // hear only of a real pick.
                        if (!result.isNullOrEmpty()) {
                            callback.call(SelectResult(type2, clazzValue, result))
                        }
                    }

                    override fun onCancel() {}
                })
    }

    // Crops the picked image to a square of 156dp.
    private fun resultHandler(): CropFileEngine {
        // uri and outUri are forced non-null, so a missing source or destination throws
        // NullPointerException before cropping starts.
        return CropFileEngine { fragment, uri, outUri, result, requestCode ->
            val imageCropper = UCrop.of(uri!!, outUri!!, result)
            imageCropper.withAspectRatio(1f, 1f)
            // The output is capped in pixels converted from 156dp; at a density of 2 that is 312
            // by 312.
            imageCropper.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
            imageCropper.setImageEngine(object : UCropImageEngine {
                override fun loadImage(
                    context: Context?,
                    url: String?,
                    imageView: ImageView?
                ) {
                    // Uses the fragment's context, not the context argument; requireContext throws
                    // if the fragment is detached.
                    Glide.with(fragment.requireContext())
                        .load(url)
                        .into(imageView!!)
                }

                override fun loadImage(
                    context: Context?,
                    uri: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    callback: UCropImageEngine.OnCallbackListener<Bitmap>?
                ) {
                    //do nothing.
                }
            })

            // The crop screen is launched from the fragment, so its result returns there under
            // requestCode.
            imageCropper.start(fragment!!.requireActivity(), fragment, requestCode)
        }
    }

    /**
     * Images only; the caller's listener gets the result directly, including cancels.
     */
    fun pickImages(activity: Activity, callback: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(PictureConfig2.typeImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(GlideImageLoader.getInstance())
            .isGif(false)
            .isPreviewImage(true)
            .isPreviewVideo(false)
            .setMinSelectNum(1)
            .setCropEngine(resultHandler())
            .forResult(callback)
    }

    /**
     * Has the same event and one-item rules as chooseMedia, but opens the image gallery and does
     * no cropping.
     */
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
            .openGallery(PictureConfig2.typeImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(GlideImageLoader.getInstance())
            .isGif(false)
            .isPreviewImage(true)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        callback.call(SelectResult(type2, clazzValue, result))
                    }
                }

                override fun onCancel() = Unit
            })
    }

}
