/*
 * Shows one tab's themes as a two-column grid, fetched page by page through ThemePresenter, with
 * ad slots mixed into the list by ListDataHelper. initListeners asks the presenter for the current
 * page using the tab's code, and the presenter hands the result back through execThemeListData.
 * Page 1 replaces the list and later pages are appended. Pull-to-refresh sets page back to 1 and
 * requests again, while load-more re-requests whatever page is current. setTabBean must be called
 * before initListeners runs, or no request is ever sent.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ListScrollHelper
import unnamed.PreferenceFlags
import unnamed.StringCipher
import unnamed.ThemeListView
import unnamed.ThemePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ThemeItemFragment: BaseFragment(),
    ThemeListView {

    /**
     * 列表数据辅助类，负责把广告位数据合并进列表
     */
    private val listDataHelper = ListDataHelper()
    /**
     * Created on first use and attached to this fragment as its view, so list results come back to
     * execThemeListData.
     */
    private val presenter by lazy { ThemePresenter().attachView(this) }
    /**
     * The next page to request. It starts at 1, resetAndLoad sets it back to 1, and
     * execThemeListData advances it only after a full page arrives.
     */
    private var page = 1
    /**
     * The count that execThemeListData compares with each returned list to decide whether more
     * pages exist.
     */
    private var pageSize = 10
    /**
     * Its code selects which theme list is requested; if it or its code is null, initListeners
     * sends nothing.
     */
    private var tabBean: ThemeTabBean?= null


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }


    /**
     * Holds the merged list, where ad entries are marked by an itemType set from their ad type's
     * ordinal.
     */
    private var themeAdapter = ThemeListAdapter()

    override fun initViews() {
        super.initViews()
        srlTheme.run {
            // 设置下拉刷新的头部
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        rcvThemeList.run {
            val layoutManager = GridLayoutManager(requireContext(), 2)
            setLayoutManager(layoutManager)
            setAdapter(themeAdapter)
        }

    }

    override fun initListeners() {
        super.initListeners()
        // Runs at setup and again on every refresh and load-more, each time requesting the current
        // page value with a page size of 20.
        tabBean?.code?.let {
            //主题列表
            presenter.requestThemeList(getPage(),20,it)
        }

    }

    fun showGuideDialog() {
        // Shown only when the list has at least one entry and the flag returns true, and the
        // dialog is built around the first entry.
        if (themeAdapter.data.size > 0 && PreferenceFlags.isTipShown()){
            DialogHelper.Builder(requireActivity())
                    .dismissOnBackPressed(false)
                    .asCustom(ThemeListHintDialog(requireContext(), themeAdapter.data[0]))
                    .show()
        }

    }

    override fun logClassName() {
        super.logClassName()
        // Redraws every row whenever this hook runs.
        themeAdapter?.notifyDataSetChanged()
    }


    private fun onItemClick(
        themeItemFragment: ThemeItemFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position indexes the merged adapter data, so it may point to an ad entry.
        val themeBean = themeAdapter.data[position]
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildExtMap(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                themeId = themeBean.id.toString()
            )
        )

        // Only entries whose itemType is 0 open the detail screen; any other entry just records
        // the tracking event.
        if (themeBean.itemType == 0) {
            Intent(themeItemFragment.requireContext(),
                ThemeDetailAct::class.java).let {
                // The detail screen receives the theme id as a string, under the key its launcher
                // provides.
                it.putExtra(ThemeDetailAct.launcher.themeIdKey(), themeBean.id.toString())
                themeItemFragment.startActivity(it)

            }
        }
    }

    fun getListDataHelper(): ListDataHelper {
        return listDataHelper
    }

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }


    fun getTabBean(): ThemeTabBean?{
        return tabBean
    }

    fun setTabBean(tabBean: ThemeTabBean?) {
        this.tabBean = tabBean
    }


    fun finishRefresh() {
        // Any exception from stopping the refresh header is caught and dropped, so the list update
        // that follows still runs.
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }

    }

    /**
     * No page change is needed here, because execThemeListData already advanced page after the
     * last full page.
     */
    private fun requestLoad(themeItemFragment: ThemeItemFragment) {
        themeItemFragment.initListeners()
    }


    private fun onRefresh(themeItemFragment: ThemeItemFragment, it: RefreshLayout) {
        themeItemFragment.resetAndLoad()
    }

    /**
     * Setting page to 1 makes the response count as a first page, so ListDataHelper is reset and
     * the list is replaced, not appended to.
     */
    private fun resetAndLoad() {
            page = 1
            initListeners()
    }
    override fun initData() {
        super.initData()
        srlTheme.setOnRefreshListener { onRefresh(this, it) }
        rcvThemeList.let {
            ListScrollHelper.attach(it)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The event fires each time scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildExtMap(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                actionType = StringCipher.decrypt("")
                            )
                        )
                    }
                }
            })

        }

    }

    override fun loadData() {
        super.loadData()
        themeAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onItemClick(
                this,
                adapter,
                view,
                i
            )
        }
        // Load-more simply repeats the request through initListeners.
        themeAdapter.loadMoreModule.setOnLoadMoreListener {
            requestLoad(this)
        }


    }

    override fun execThemeListData(themeList: ArrayList<ThemeBean>) {
        // For page 1, the refresh header is stopped and the ad merge starts over from a reset
        // helper before the list is replaced.
        if (getPage() == 1) {
            finishRefresh()
            listDataHelper.reset()
            var newListData = listDataHelper.changeData2AdList(
                themeList,
                { bean, adType -> bean.itemType = adType.ordinal }
            )
            themeAdapter.setList(newListData)

            // The empty view is set only when the merged list is empty and the fragment still has
            // a context.
            if (newListData.size==0  && context != null) {
                val emptyView: View = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                themeAdapter.setEmptyView(emptyView)
            }

        } else {
            themeAdapter.addData(
                (listDataHelper.changeData2AdList(
                    themeList,
                    { bean, adType -> bean.itemType = adType.ordinal }
                ))
            )
        }
        // This uses the raw result size, not the merged one. With pageSize 10, a result of 10
        // items completes the load and moves page from 1 to 2. A result of 7 items ends load-more
        // and leaves page unchanged.
        if (themeList.size >= getPageSize()) {
            themeAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            themeAdapter.loadMoreModule.loadMoreEnd()

        }


    }

    /**
     * Page state changes are ignored here.
     */
    override fun onPageStateChanged(position: Int) {
    }

}
