/*
 * Shows a horizontally paged carousel of three video wallpaper previews (theme, charge and
 * decorate types, each with its own ad tag) and an index strip kept in step with it. The
 * companion's launch stores the bean in a static field, and a new instance reads that field when
 * it builds its manager, so launch must run before the activity is created. The base activity's
 * init hooks set up both lists, fill both adapters with one shared list and attach a scroll
 * listener. When paging settles, the fully visible position drives the setup button, the index
 * highlight, video playback and tracking, while event bus messages and setup clicks go to the
 * manager.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.ExecBean
import unnamed.MessageEvent
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

class AssortedWallpaperActivity : BaseActivity() {
    /**
     * Keyed by view id. Cleared through clearViewCache so that views from an earlier layout are
     * not handed back.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }
    // Looks a view up once and keeps it for later calls
    override fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        // A missing id is never stored, so a later call tries findViewById again.
        if (v == null) { v = findViewById(id);  if (v == null) return null; viewCache[id] = v }; return v
    }
    companion object {
        /**
         * This is static and shared by every instance. Each launch call overwrites it, and each
         * new instance reads it when it builds its manager, so it holds the bean from the most
         * recent launch.
         */
        private var currentBean: WallPaperBean? = null

        fun launch(context: Context, execBean: ExecBean?) {
            // A null execBean, or one that is not a WallPaperBean, leaves currentBean null and
            // starts nothing. The stored value is still overwritten in that case.
            currentBean = execBean as? WallPaperBean
            if (currentBean != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        fun isAssortedAd(execBean: ExecBean?): Boolean {
            // When there is no ad config the id falls back to 0, so only an exec id equal to "0"
            // would match.
            val adId = AdManager.adConfig?.assortedVideoId ?: 0
            Tag.log(StringCipher.decrypt("") + execBean?.execId)
            // The comparison is between strings, so an execId of "123" matches an assortedVideoId
            // of 123. A null execBean yields null, which never equals the string, so the result is
            // false.
            val isAssortedAd = execBean?.execId == adId.toString()
            return isAssortedAd
        }
    }
    private val indexAdapter = IndexAdapter()
    private val videoAdapter = VideoPreviewAdapter(this)
    /**
     * This is built at construction time from whatever currentBean holds then.
     */
    private val manager = AssortedWallpaperManage(this, currentBean)

    override fun initViews() {
        ShortcutsManager.register(this)
        // Pairs with the unregister in onDestroy, so the activity only receives bus messages
        // between these two points.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Video resources are released before the bus and shortcut registrations are dropped.
        videoAdapter.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Every MessageEvent, whatever its content, reruns the manager's resume step on the main
        // thread.
        manager.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    override fun initData() {
        val snapHelper: SnapHelper = PagerSnapHelper()
        // PagerSnapHelper settles each fling on a single page, which lets the scroll listener
        // treat the first completely visible position as the current page.
        snapHelper.attachToRecyclerView(findCachedView(R.id.videoRecyclerView) as RecyclerView)
        (findCachedView(R.id.videoRecyclerView) as RecyclerView).setLayoutManager(
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )
        (findCachedView(R.id.videoRecyclerView) as RecyclerView).setAdapter(videoAdapter)
        (videoAdapter.getPreloadHelper()).setPreloadCount(3)

        (findCachedView(R.id.rcvIndex) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@AssortedWallpaperActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = indexAdapter
        }
    }


    override fun initListeners() {
        // The same list instance goes to both adapters, so position i in the carousel and in the
        // index strip refers to the same bean.
        val beans = mutableListOf<AssortedWallpaperBean>()
        beans.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.decrypt("")
            videoUrl = StringCipher.decrypt("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        })
        beans.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.decrypt("")
            videoUrl = StringCipher.decrypt("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        })
        beans.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.decrypt("")
            videoUrl = StringCipher.decrypt("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        })
        videoAdapter.setItems(beans)
        indexAdapter.setList(beans)
        // Sets the initial state for the first page the same way the scroll listener does on later
        // pages, since no idle scroll event fires before the user swipes.
        manager.updateTypeView(
            findCachedView(R.id.setup) as
                    TextView, findCachedView(R.id.swipeRightGroup) as
                    Group, beans[0]
        )
        manager.onResume()
        trackWallpaperType(beans[0])
    }

    override fun initBackTitle() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            trackEvent(StringCipher.decrypt(""))
            finish()
        }
        (findCachedView(R.id.tutorial) as ImageView).setOnClickListener{
            trackEvent(StringCipher.decrypt(""))
            WidgetGuideHelper.show(this@AssortedWallpaperActivity)
        }
        (findCachedView(R.id.setup) as TextView).setOnClickListener {
            // The tag is read as the bean for the current page. If the tag is missing, the click
            // does nothing.
            val bean = (findCachedView(R.id.setup) as TextView?)?.tag as AssortedWallpaperBean? ?: return@setOnClickListener
            trackEvent((findCachedView(R.id.setup) as TextView).text.toString())
            manager.applyWallpaper(bean)
        }
        (findCachedView(R.id.videoRecyclerView) as RecyclerView).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = (findCachedView(R.id.videoRecyclerView) as RecyclerView).layoutManager
                        // Returns -1 when no item is fully visible, for example during layout, and
                        // in that case nothing is updated.
                        val pos = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (pos == -1) {
                            return
                        }
                        // For example, settling on pos 1 shows the charge bean on the setup
                        // button, highlights index 1 and plays video 1.
                        manager.updateTypeView(
                            findCachedView(R.id.setup) as
                                    TextView, findCachedView(R.id.swipeRightGroup) as
                                    Group, videoAdapter.getItems().get(pos)
                        )
                        trackWallpaperType(videoAdapter.getItems().get(pos))
                        with(indexAdapter) {
                            updateSelectedIndex(pos)
                            // A full refresh is needed so that the previously selected index
                            // redraws as well as the new one.
                            notifyDataSetChanged()
                        }
                        videoAdapter.play(pos)
                    }
                }
            })
        }
    }

    fun trackWallpaperType(item: AssortedWallpaperBean) {
        // Every type other than theme and charge, including decorate, goes to the else branch.
        val type = when (item.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringCipher.decrypt("")
            WallpaperEnumType.ChargeWallpaper -> StringCipher.decrypt("")
            else -> StringCipher.decrypt("")
        }
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                activity_name = StringCipher.decrypt(""),
                assorted_type = type
            )
        )
    }


    /**
     * Used by the close, tutorial and setup clicks, with the clicked control's label passed as one
     * of the event parameters.
     */
    private fun trackEvent(title: String?){
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                title.toString(),
                StringCipher.decrypt("")
            )
        )
    }
}
