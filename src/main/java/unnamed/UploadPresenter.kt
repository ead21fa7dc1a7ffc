package unnamed

import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors

/**
 * Uploads a made wallpaper: the picked file is copied to its stored place, then the server is told of it
 * (its type, name and address), which puts it in the user's made list. The view hears onUpload or onUploadFailed.
 */
class UploadPresenter(private val mediaType: Int, private val typeTag: String, private val view: MakeView) {

    fun upload(filePath: String, parameters: MakeWallpaperParameters?) {
        val source = parameters?.path
        if (source.isNullOrEmpty()) {
            view.onUploadFailed()
            return
        }
        io.execute {
            val copied = try {
                val target = File(filePath)
                if (File(source).canonicalPath != target.canonicalPath) File(source).copyTo(target, overwrite = true)
                true
            } catch (e: Exception) {
                false
            }
            if (!copied) {
                view.onUploadFailed()
                return@execute
            }
            val params = JSONObject()
                .put("url", File(filePath).toURI().toString())
                .put("wallpaperType", mediaType)
                .put("wallpaperName", parameters.name ?: File(filePath).name)
                .put("makeType", typeTag)
            EventReporter2().post("wallpaper/upload", params, object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(json: JSONObject?) = view.onUpload()
                override fun onFailure(json: JSONObject?) = view.onUploadFailed()
            })
        }
    }

    companion object {
        private val io = Executors.newSingleThreadExecutor()
    }
}
