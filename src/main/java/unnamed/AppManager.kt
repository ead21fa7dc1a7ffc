package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

/**
 * The banner shown on the main page's tabs and lists: the pages hand it their banner view and lists, and the
 * main page shows or hides it as tabs change. The ad SDKs have no fill here, so the banner stays hidden.
 */
object AppManager {
    private var banner: WeakReference<View>? = null
    private var list: WeakReference<RecyclerView>? = null
    var tabBannerShown = false
        private set

    /** Shows the promotional banner in [view] once it has an ad; none comes, so the view stays hidden. */
    @JvmStatic
    fun showBanner(view: View) {
        banner = WeakReference(view)
        view.visibility = View.GONE
    }

    @JvmStatic
    fun showTabBanner() {
        tabBannerShown = true
    }

    @JvmStatic
    fun hideTabBanner() {
        tabBannerShown = false
        banner?.get()?.visibility = View.GONE
    }

    @JvmStatic
    fun dismiss() = hideTabBanner()

    /** The list whose scrolling the banner follows. */
    @JvmStatic
    fun attach(recyclerView: RecyclerView) {
        list = WeakReference(recyclerView)
    }

    @JvmStatic fun attachRecyclerView(recyclerView: RecyclerView) = attach(recyclerView)
    @JvmStatic fun bindListView(recyclerView: RecyclerView) = attach(recyclerView)

    @JvmStatic
    fun finishAll() = ActivityUtils.finishAllActivities()

    @JvmStatic
    fun finishAllActivities() = finishAll()
}
