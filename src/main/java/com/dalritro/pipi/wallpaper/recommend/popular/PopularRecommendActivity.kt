/*
 * Shows one popular recommended wallpaper in a horizontally paged list and lets the user apply it
 * as a video wallpaper. initView sets up the list and the close button, and initListeners asks
 * HomePresenter to load. The view callbacks attach the adapter and fill it with the first
 * wallpaper returned, or with an empty view. Applying uses the local file when it exists;
 * otherwise the file is downloaded first behind a progress overlay.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.EventTracker
import unnamed.PopularRecommendView
import unnamed.ProgressListener
import unnamed.StringCipher
import unnamed.UserSessionManager

class PopularRecommendActivity : BaseActivity(), PopularRecommendView {
    /**
     * The adapter is attached to the RecyclerView only in onPopularReady, not in initView.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter = HomePresenter(this)

    public override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun initView() {
        super.initView()
        val popularRecyclerView = R.id.popularRecyclerView
        var recyclerView = findViewById<RecyclerView>(popularRecyclerView)
        // The horizontal layout plus the PagerSnapHelper attached below makes each swipe settle on
        // a single item. All three lookups of popularRecyclerView return the same view.
        recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        UserSessionManager.showAdPrompt(context = this)
        val pagerSnapHelper = PagerSnapHelper()
        var rvPopularRecommend = findViewById<RecyclerView>(popularRecyclerView)
        pagerSnapHelper.attachToRecyclerView(rvPopularRecommend)
        val ivClose = findViewById<ImageView>(R.id.popularRecommendClose)
        // Reports a close event through EventTracker, then finishes the activity.
        ivClose.setOnClickListener { view ->
            val event = StringCipher.decrypt("")
            val bean = EventTracker.buildEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            EventTracker.trackEvent(event, bean)
            finish()
        }
        val popularRecyclerView2 = findViewById<RecyclerView>(popularRecyclerView)
        // Only logs each new scroll state through Tag; it does not change paging or playback.
        popularRecyclerView2.addOnScrollListener(object :  RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.logIfEnabled(StringCipher.decrypt("")+newState)
            }
        })
    }

    override fun initListeners() {
        // Starts the popular-recommend load; this override registers no listeners.
        this.presenter.loadPopularRecommend()
    }

    /**
     * Acts only on the first adapter item, which is the single wallpaper that onPopularRecommend
     * keeps. With an empty list it shows a toast and reports no event.
     */
    fun onSetWallpaper(v: View) {
        if (this.adapter.data.size > 0) {
            val event = StringCipher.decrypt("")
            val bean = EventTracker.buildEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            EventTracker.trackEvent(event, bean)
            val wallPaperBean = adapter.data.get(0)
            val path = WallPaperModuleHelper.getWallpaperFilePath(
                getApplication(),
                wallPaperBean
            )
            // With no local file yet, it shows the detailProgress overlay and downloads; onItem in
            // startDownload then applies the wallpaper. If the file exists, it is applied at once
            // with REQUEST_VIDEO_WALLPAPER.
            if (!File(path).exists()) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                startDownload(wallPaperBean)
            } else {
                WallPaperModuleHelper.setVideoWallpaper(wallPaperBean, this, WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER, false)
            }
        } else {
            Toast.makeText(
                applicationContext,
                StringCipher.decrypt(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Downloads bean through DownloadHelper. Progress ticks are ignored, so the overlay stays up
     * until onItem or onComplete hides it.
     */
    private fun startDownload(bean: WallPaperBean) {
        DownloadHelper.download(
            applicationContext,
            bean,
            object : ProgressListener<WallPaperBean> {
                override fun onProgress(current: Int, total: Int) {
                }

                override fun onItem(result: WallPaperBean) {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    // Applies the wallpaper only when the downloaded path is a regular file. If
                    // the file is missing or the path is a directory, only the overlay is hidden.
                    if (File(WallPaperModuleHelper.getWallpaperFilePath(application, result)).isFile) {
                        WallPaperModuleHelper.setVideoWallpaper(result, this@PopularRecommendActivity, WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER, false)
                    }
                }

                override fun onComplete() {
                    // runOnUiThread posts the overlay and toast changes to the main thread,
                    // whatever thread calls onComplete.
                    runOnUiThread(Runnable {
                        findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                        Toast.makeText(
                            applicationContext,
                            StringCipher.decrypt(""),
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                }
            })
    }

    /**
     * Reports an event, writes false under a SPUtils key, binds the presenter callback, and only
     * then attaches the adapter to the list.
     */
    override fun onPopularReady() {
        val event = StringCipher.decrypt("")
        val bean = EventTracker.buildEventParams(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        EventTracker.trackEvent(event, bean)
        SPUtils.getInstance().put(StringCipher.decrypt(""), false)
        presenter.bindPopularCallback(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).setAdapter(adapter)
    }

    override fun showEmpty(page: Int) {
        UserSessionManager.dismissProgressDialog(this)
        // Inflated with a null parent, so its root layout params are not resolved against a
        // container. The adapter then takes it as its empty view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val textView = emptyView.findViewById(R.id.tvEmptyForWallpaperList) as TextView
        val message: String = StringCipher.decrypt("")
        textView.setText(message)
        this.adapter.setEmptyView(emptyView)
    }

    override fun onPopularRecommend(data: PopularRecommendBean) {
        UserSessionManager.dismissProgressDialog(this)
        // Keeps only the first wallpaper, so a list of five yields a one-item adapter. A null or
        // empty list falls through to the same empty view that showEmpty builds.
        if (data.wallpaperList != null && data.wallpaperList!!.size > 0) {
            val wallpaperList = ArrayList<WallPaperBean>()
            wallpaperList.add(data.wallpaperList!!.get(0))
            adapter.setNewData(wallpaperList)
            return
        }
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val textView = emptyView.findViewById(R.id.tvEmptyForWallpaperList) as TextView
        val message: String = StringCipher.decrypt("")
        textView.setText(message)
        this.adapter.setEmptyView(emptyView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter's player once the activity is destroyed.
        adapter.releasePlayer()
    }

    /**
     * This static state is shared by every instance for the whole process. Nothing in this class
     * reads it except these getters.
     */
    companion object {
        private var downloading = false
        fun isDownloading(): Boolean {
            return downloading
        }

        fun setDownloading(downloading: Boolean) {
            Companion.downloading = downloading
        }

        private var carouselEnabled = false
        fun isCarouselEnabled(): Boolean {
            return carouselEnabled
        }

        fun setCarouselEnabled(enabled: Boolean) {
            Companion.carouselEnabled = enabled
        }

        /**
         * The default is 2 * 60 * 1000 = 120000 ms. setCarouselInterval stores any value as given.
         */
        private var carouselIntervalMs: Long = 2 * 60 * 1000L // default 2 minutes

        fun getCarouselInterval(): Long {
            return carouselIntervalMs
        }

        fun setCarouselInterval(intervalMs: Long) {
            Companion.carouselIntervalMs = intervalMs
        }
    }
}
