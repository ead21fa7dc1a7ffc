/*
 * Presenter for one landing item. setLandingBean stores the bean, builds its cache path, starts
 * the download and refreshes the view. landingId reads -1 until a bean is set.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import unnamed.ElementLoadListener as DownloadListener

class LandingPresenter(listener: DownloadListener) : BasePresenter(listener) {
    private var landingBean: LandingBean? = null
    private var path: String =
        WallPaperModuleHelper.getLandingCacheDir()

    override val landingId: Int
        get() = landingBean?.id ?: -1

    fun setLandingBean(bean: LandingBean) {
        landingBean = bean
        // Both branches append the bean id and a decrypted suffix to the cache directory path.
        if (bean.make) {
            path = path + bean.id + StringCipher.decrypt("")
        } else {
            path = path + bean.id + StringCipher.decrypt("")
        }
        // sourceImage must be non-null here; the !! throws otherwise.
        startDownload(path, bean.sourceImage!!, bean.id)
        refreshView()
    }
}
