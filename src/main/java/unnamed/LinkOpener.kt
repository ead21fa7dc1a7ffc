/*
 * Opens an external app's profile or group page for a requested link type, using link keys held in
 * a shared MediaLinkInfo. handleLink uses the cached info when present; otherwise it shows a
 * progress dialog, fetches the info through EventReporter2, caches it on success and then opens
 * the link. Each open checks that the target app is installed, shows a toast if it is not, and
 * builds a URI from a decrypted prefix plus the key. Exceptions are caught and not rethrown.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

object LinkOpener {
    /**
     * Cached after the first successful fetch and reused by later handleLink calls without another
     * request.
     */
    var mediaLinkInfo: MediaLinkInfo? = null

    val instance: LinkOpener get() = this

    private fun openKuaiShou(context: Context, userId: String) {
        // Exceptions from the install check or launch are caught and ignored, so the caller sees
        // no error.
        try {
            if (AppUtils.isAppInstalled(StringCipher.decrypt(""))) {
                startUri(context, StringCipher.decrypt("") + userId)
            } else {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        } catch (e: Exception) {
        }
    }

    private fun openQq(context: Context, groupId: String) {
        try {
            if (AppUtils.isAppInstalled(StringCipher.decrypt(""))) {
                startUri(context, StringCipher.decrypt("") + groupId)
            } else {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        } catch (e: Exception) {
        }
    }

    private fun startUri(context: Context, uri: String) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(uri)
            // Intent.FLAG_ACTIVITY_NEW_TASK
            intent.flags = 268435456
            // Called before the launch, so it takes effect even if startActivity then throws.
            FullScreenAdLifecycle.enableSkipNextAd()
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is only logged through Tag.fallbackTag; the user gets no toast here.
            Tag.fallbackTag(StringCipher.decrypt(""))
        }
    }

    private fun openByLinkType(context: Context, type: LinkType, info: MediaLinkInfo) {
        // A null key for the chosen type opens nothing, and types not listed are ignored.
        when (type) {
            LinkType.QQ_GROUP -> info.qqGroupKey?.let { openQq(context, it) }
            LinkType.QQ_CUSTOMER_SERVICES -> info.customerKey?.let { openQq(context, it) }
            LinkType.KUAI_SHOU -> info.kuaiShouUserId?.let { openKuaiShou(context, it) }
            LinkType.DOU_YIN -> info.douYinUserId?.let { openDouYin(context, it) }
            else -> {}
        }
    }

    private fun openDouYin(context: Context, userId: String) {
        try {
            if (AppUtils.isAppInstalled(StringCipher.decrypt(""))) {
                startUri(context, StringCipher.decrypt("") + userId)
            } else {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        } catch (e: Exception) {
        }
    }

    fun handleLink(activity: Activity, type: LinkType) {
        val info = mediaLinkInfo
        if (info != null) {
            openByLinkType(activity, type, info)
            return
        }
        UserSessionManager.showProgressDialog(StringCipher.decrypt(""), activity = activity)
        // The dialog is dismissed on both success and failure; only the failure path shows a
        // toast.
        EventReporter2().report(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(data: JSONObject?) {
                UserSessionManager.dismissProgressDialog(activity)
                ToastUtils.showShort(StringCipher.decrypt(""))
            }

            override fun onSuccess(data: JSONObject?) {
                UserSessionManager.dismissProgressDialog(activity)
                // Null data, or a field that does not parse, leaves response null, so nothing is
                // cached or opened.
                val response: MediaLinkInfo? = if (data == null) null else GsonUtils.fromJson(data.optString(StringCipher.decrypt("")), MediaLinkInfo::class.java)
                if (response != null) {
                    mediaLinkInfo = response
                    openByLinkType(activity, type, response)
                }
            }
        })
    }
}
