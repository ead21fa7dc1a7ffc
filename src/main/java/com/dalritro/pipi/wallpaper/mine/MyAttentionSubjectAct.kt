/*
 * Shows a paged, pull-to-refresh list of the user's followed subject groups, fetched through
 * WallPaperPresenter and shown by HotSubjectAdapter. Each request asks for the current page and
 * pageSize. onDataLoaded replaces the list on page 1 and appends otherwise, and moves page forward
 * only after a full page. Pull-to-refresh resets page to 1 before reloading, and load-more reuses
 * the same request with the page already advanced. The page counter is the one piece of state that
 * the callbacks and both triggers read and write.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_my_attention_subject.*
import unnamed.AuthorLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringCipher
import unnamed.SubjectListView
import unnamed.WallPaperPresenter

/**
 * 我关注的专题（多个）
 */
class MyAttentionSubjectAct : BaseActivity(), SubjectListView {

    /**
     * Besides the request size, this is the threshold that decides whether another page may exist.
     */
    var pageSize = 4
    /**
     * Starts at 1 and goes up only in onDataLoaded after a full page, so a failed or short load
     * leaves it unchanged.
     */
    var page = 1
    private val hotSubjectAdapter:HotSubjectAdapter by lazy {
         HotSubjectAdapter(this)
    }

    private val minePresenter by lazy {
        WallPaperPresenter(this)
    }

    override fun initListeners() {
        super.initListeners()
        // Every call issues a request for the current page; refresh and load-more both route
        // through here.
        minePresenter.loadSubjects(page, pageSize)
    }

    override fun onDataLoaded(bean: ArrayList<TagGroupBean>?) {
        bean?.forEach {
            //每组末尾追加一条类型为 4 的数据
            it.list?.add(WallPaperBean(4))
        }
        // Page 1 means a first load or a refresh, so the list is replaced rather than appended to.
        if (page == 1) {
            finishRefreshLayout()
            hotSubjectAdapter.setList(bean)
            // A null result makes this comparison false, so the empty view is set only for a
            // non-null empty list.
            if (bean?.size == 0) {
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(StringCipher.deD(""))
                hotSubjectAdapter.setEmptyView(emptyView)
            }

        } else if (bean != null) {
            hotSubjectAdapter.addData(bean)
        }
        // With pageSize 4, four groups mark the load complete and set page to 2; three groups, or
        // a null result, end load-more and leave page as it is.
        if ((bean?.size ?: 0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(code: Int) {
        finishRefreshLayout()
        // Because page was not advanced, a retry asks for the same page again.
        if (page == 1) {
            hotSubjectAdapter.setList(null)
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initData() {
        super.initData()
        srl.setRefreshHeader(ClassicsHeader(this@MyAttentionSubjectAct))

        rcvList.layoutManager = LinearLayoutManager(this@MyAttentionSubjectAct, RecyclerView.VERTICAL, false)
        rcvList.adapter = hotSubjectAdapter

        hotSubjectAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this@MyAttentionSubjectAct, StringCipher.deD(""))

    }

    override fun initEvent() {
        super.initEvent()

        imgBack.setOnClickListener {
            onBackClick(it)
        }

        srl.setOnRefreshListener {
            onRefresh(it)
        }

        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }

    }

    private fun onLoadMore() {
        // Fetches the next page, since onDataLoaded already advanced page after the last full
        // result.
        initListeners()
    }

    override fun initViews() {
        super.initViews()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        resetAndLoad()
    }

    private fun resetAndLoad() {
        page = 1
        initListeners()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun finishRefreshLayout() {
        srl?.finishRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_attention_subject

}
