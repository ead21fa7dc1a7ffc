/*
 * Shows a two-column grid of wallpapers for one keyword. start() reports an analytics event,
 * stores the keyword in a companion field and launches the activity, which reads that field rather
 * than an intent extra. Loading goes through HomePresenter.loadTouchWallpapers with the keyword
 * id, and results come back through the WallpaperListCallback methods, which stop the
 * pull-to-refresh header. Pull-to-refresh and load-more both rerun the same initListeners request,
 * and tapping an item opens the detail view with the whole list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import kotlinx.android.synthetic.main.activity_keywords.*
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.WallpaperListCallback

/**
 * 关联词列表页面
 */
class KeywordsActivity : BaseActivity(), WallpaperListCallback {

    companion object{

        /**
         * Shared by every instance and set only by start(); if it is null the title is empty and
         * initListeners loads nothing.
         */
        private var keyWordsBean: KeyWordsBean? = null

        fun start(context: Context, keyWordsBean: KeyWordsBean) {
            // The keyword's wd is sent as bkid before the field is overwritten and the activity is
            // started.
            reportKeyword(keyWordsBean)
            Companion.keyWordsBean = keyWordsBean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        private fun reportKeyword(keyWordsBean: KeyWordsBean) {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    targetText = StringCipher.decrypt(""),
                    pageType = StringCipher.decrypt(""),
                    targetType = StringCipher.decrypt(""),
                    ectType = StringCipher.decrypt(""),
                    bkid = keyWordsBean.wd
                )
            )
        }
    }

    /**
     * Built on first use; initViews registers this activity as its wallpaper callback.
     */
    val homePresenter by lazy { HomePresenter(this) }
    private val homeAdapter = MakeHistoryAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    override fun initData() {
        tvTitle.text = keyWordsBean?.wd
        keywordsRecyclerView.layoutManager = GridLayoutManager(this, 2)
        keywordsRecyclerView.adapter = homeAdapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
    }

    override fun initBackTitle() {
        super.initBackTitle()

        // The adapter's full list and the tapped index are both passed, so the detail view can
        // open at that item within the same set.
        homeAdapter.setOnItemClickListener { adapter, _, position ->
            val wallPaperArray =
                adapter.data as ArrayList<WallPaperBean>?

            wallPaperArray?.let {
                DetailPresenter.showDetail(
                    this,
                    ImageListArgs(it, position),
                    pageTag = PageTag.KEYWORDS_VIEW
                )
            }
        }

        // A refresh repeats the first-load request instead of using a separate path.
        srlWallPaperList.setOnRefreshListener {
            initListeners()
        }
    }

    override fun initListeners() {
        keyWordsBean?.let { homePresenter.loadTouchWallpapers(it.id) }
    }

    override fun showWallpapers(datas: ArrayList<WallPaperBean>) {
        finishRefresh()

        homeAdapter.setList(datas)

        // Each result replaces the list and ends load-more, so no further pages are requested
        // after a successful load.
        homeAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadError(error: Int) {
        // The error code is ignored; only the refresh header is stopped.
        finishRefresh()
    }

    override fun initViews() {
        homePresenter.setWallPaperCallback(this)
        homeAdapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        homeAdapter.loadMoreModule
            .loadMoreView = AuthorLoadMoreListener(this, getKeywordsTag())
        // Load-more fires once the grid is within two items of its end.
        homeAdapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getKeywordsTag(): String {
        return StringCipher.decrypt("")
    }

    private fun finishRefresh() {
        // Any exception from stopping the refresh header is caught and ignored.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

}
