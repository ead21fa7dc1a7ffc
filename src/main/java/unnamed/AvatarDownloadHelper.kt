/*
 * Saves an avatar's preview image to the device and decides whether that save first needs a VIP
 * check or a forced ad. It also keeps a progress value that it passes to page-change listeners.
 * requestAvatar is the entry point. When shouldShowAd holds and no download flag is stored for the
 * avatar, WallPaperModuleHelper.checkVipAndAd takes over: its success path saves the image
 * directly, and its failure path goes through runAdAndDownload, which stores the flag and saves
 * once the ad loads. Otherwise the image is saved at once. The per-avatar flag in prefs is what
 * lets later requests for the same avatar skip the gate.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarDownloadHelper {
    /**
     * Current page value; setProgress passes it to listeners, and setProgressQuietly only stores
     * it.
     */
    private var progress = 0
    /**
     * A listener must not add or remove listeners inside onPageChanged, because the ArrayList
     * iterator used in setProgress would then throw ConcurrentModificationException.
     */
    private val listeners: MutableList<PageChangeListener> = ArrayList()

    private fun saveDownloadFlag(bean: AvatarBean) {
        // The key is a fixed prefix plus bean.id, the same key isDownloaded reads, so each avatar
        // id has its own flag.
        BitmapFileHelper.getPrefs().put(StringCipher.decrypt("") + bean.id, true)
    }

    private fun shouldShowAd(): Boolean {
        // The result is true only when ads can be shown, the user has none of the three VIP tiers,
        // and either matchesChannel(288) or the set guide has not been shown yet. For example, a
        // non-VIP user who has seen the guide and does not match the channel gets false, so the
        // image is saved without an ad.
        if (AdManager.canShowAd()) {
            val session = UserSessionManager
            if (!session.hasBasicVip() && !session.hasVipType2() && !session.hasPremiumVip() && (session.matchesChannel(
                    288
                ) || !WallPaperModuleHelper.isSetGuideShown())
            ) return true
        }
        return false
    }

    private fun runAdAndDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // The progress dialog opened here is closed by onAdDismissed or onAdFailed.
        UserSessionManager.showProgressDialog(activity = activity)
        val adController = AdController2.AdControllerBuilder(AdTag.AD_44037).withForceShow()
            .withCallback(object : AdCallback2() {
                override fun onAdDismissed(controller: AdController2) {
                    UserSessionManager.dismissProgressDialog()
                }

                override fun onAdClicked(controller: AdController2) {
                }

                override fun onAdLoaded(controller: AdController2) {
                    // The flag is written as soon as the ad loads, before the save result is
                    // known, so later requests for this avatar skip the ad gate.
                    saveDownloadFlag(bean)
                    saveAvatarPreview(activity, bean, helper)
                }

                override fun onAdFailed(controller: AdController2) {
                    // On failure the dialog is closed, a toast is shown and nothing is saved.
                    UserSessionManager.dismissProgressDialog()
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            }).build()
        adController.show(activity)
    }

    fun requestAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // Avatars that already have a stored flag skip the VIP/ad check even for users who would
        // otherwise get an ad.
        if (shouldShowAd() && !isDownloaded(bean)) {
            WallPaperModuleHelper.checkVipAndAd(activity, helper, object : Callback3<Any> {
                override fun onSuccess(o: Any) {
                    // The callback value is cast to Number, so a non-numeric value throws
                    // ClassCastException; the handlers ignore the int.
                    handleSuccess((o as Number).toInt())
                }

                override fun onFailure(o: Any) {
                    handleFailure((o as Number).toInt())
                }

                fun handleSuccess(i: Int) {
                    saveAvatarPreview(activity, bean, helper)
                }

                fun handleFailure(i: Int) {
                    runAdAndDownload(activity, bean, helper)
                }
            })
        } else {
            saveAvatarPreview(activity, bean, helper)
        }
    }

    private fun isDownloaded(bean: AvatarBean): Boolean {
        return BitmapFileHelper.getPrefs().getBoolean(StringCipher.decrypt("") + bean.id, false)
    }

    private fun saveAvatarPreview(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // A null preview image is passed to MediaSaver as an empty path.
        val previewImage = bean.previewImage ?: ""
        LoadingManager.showLoading(StringCipher.decrypt(""), activity)
        MediaSaver.save(activity, previewImage, object : MediaSaveCallback {
            override fun onSuccess() {
                LoadingManager.dismissLoading()
                // On success, the loading view and any open download dialog are closed and the set
                // count is decremented before the success dialog is shown.
                AvatarDownloadDialog.dismissExisting()
                WallPaperModuleHelper.decrementSetCount()
                val customView = AvatarDownloadSuccessDialog(activity, helper)
                DialogHelper.Builder(activity).asCustom(customView).show()
            }

            override fun onFailure(e: MediaSaveError) {
                LoadingManager.dismissLoading()
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        })
    }

    fun getProgress(): Int {
        return progress
    }

    fun setProgress(i: Int) {
        // The value is stored first, then each listener is told in the order it was added.
        progress = i
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPageChanged(i)
        }
    }

    fun setProgressQuietly(i: Int) {
        progress = i
    }

    fun removeListener(listener: PageChangeListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: PageChangeListener) {
        listeners.add(listener)
    }
}
