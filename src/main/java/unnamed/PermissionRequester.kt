package unnamed

import android.Manifest
import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

/** Asks for the permission to read the user's pictures and videos (the make screens pick from them). */
object PermissionRequester {

    private fun mediaPermissions(): Array<String> = if (Build.VERSION.SDK_INT >= 33) {
        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        val permissions = mediaPermissions()
        if (PermissionUtils.isGranted(*permissions)) {
            callback.onGranted()
            return
        }
        PermissionUtils.permission(*permissions).callback(callback).request()
    }
}
