/*
 * Shows one category's MagicBean items in a two-column grid and pages them in from HomePresenter.
 * newInstance puts the category in the arguments, and onFirstVisible reads it back and registers
 * this fragment as the presenter's MagicCallback. Every request goes through initListeners with
 * the shared page counter. Pull-to-refresh, the no-network retry and the adapter's load-more all
 * start requests. Results return through showMagicList or showLoadError, which stop the refresh
 * animation, replace or append data, and move page forward or show the no-network view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.ListScrollHelper
import unnamed.MagicCallback
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicCallback {

    companion object{
       private val argCategoryKey : String = StringDecoder.decrypt("")
       /**
        * A null category is accepted, and later requests then send an empty code.
        */
       fun newInstance(category: CategoryBean?): NatureMagicItemFragment{
          val fragment = NatureMagicItemFragment()
          val bundle = Bundle()
          bundle.putSerializable(StringDecoder.decrypt(""), category)
          fragment.arguments = bundle
          return fragment
       }
    }

    private var category : CategoryBean? = null
    private var presenter = HomePresenter()
    private var adapter = MagicAdapter()
    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and only a non-empty result
     * moves it on: after pages 1 and 2 return items, it is 3.
     */
    private var page = 1

    override fun initData() {
        super.initData()
        ListScrollHelper.attach(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking fires only when scrolling settles, not on every drag or fling frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decrypt(""),
                        EventTracker.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            state = StringDecoder.decrypt("")
                        )
                    )
                    // The synthetic view lookup can give null once the view is gone, so this
                    // return avoids reading a layout manager from null.
                    if (recyclerViewMagic == null ) {
                        return
                    }
                    // The cast holds because initViews installs a GridLayoutManager, whatever this
                    // variable is called.
                    val linearLayoutManager =  recyclerViewMagic.layoutManager as GridLayoutManager
                    //判断是否滚动到底部
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                       // With 20 items, the bottom is reached when the last completely visible
                       // position is 19. The end event is tracked only if load-more has already
                       // ended, that is, after a page came back empty.
                       with(adapter.loadMoreModule){
                           if(loadMoreStatus == LoadMoreStatus.End){
                               EventTracker.track(
                                   StringDecoder.decrypt(""),
                                   EventTracker.buildParams(
                                       StringDecoder.decrypt(""),
                                       StringDecoder.decrypt(""),
                                       StringDecoder.decrypt(""),
                                       StringDecoder.decrypt("")
                                   )
                               )
                           }
                       }
                    }
                }
            }
        })
        // Tapping the no-network view retries the current page without resetting page.
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
        refreshMagic.setOnRefreshListener {
            // Resetting first makes showMagicList replace the list instead of appending to it.
            page = 1
            initListeners()
        }
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            // The cast assumes the adapter holds only MagicBean items, which this fragment is the
            // only one to supply.
            val magic = quickAdapter.data[position] as MagicBean
            intent.putExtra(StringDecoder.decrypt(""), magic)
            startActivity(intent)
        }
        // No increment is needed here because showMagicList already advanced page after the last
        // non-empty result.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        // The category code falls back to an empty string when the category or its code is null.
        presenter.loadMagicList(page,category?.code?:"")
    }

    override fun getLayoutId() = R.layout.fragment_nature_magic_item_layout

    private fun getSourceTag(): String {
        return StringDecoder.decrypt("")
    }

    /**
     * Both the category and the callback are set here, so requests made before this run carry no
     * category and have nowhere to report.
     */
    override fun onFirstVisible() {
        arguments?.let {
            category = it.getSerializable(argCategoryKey) as CategoryBean?
        }
        presenter.attachMagicCallback(this)
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getSourceTag())
        // Load-more is triggered while two items are still left before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun showMagicList(data : ArrayList<MagicBean>){
        finishRefreshing()
        // Page 1 replaces the data and later pages append. An empty page ends paging and leaves
        // page as it is: if page 3 comes back empty, page stays 3.
        if(page ==1){
            adapter.setNewData(data)
        }else{
            adapter.addData(data)
        }
        if(data.size == 0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * code is not used. A first-page failure shows the no-network view. A later failure only
     * completes load-more, and page is unchanged, so the next attempt fetches that same page
     * again.
     */
    override fun showLoadError(code: Int) {
        finishRefreshing()
        if(page == 1){
            clNoNetRoot.visibility = View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefreshing() {
        // Any exception from stopping the refresh is swallowed so that the result callbacks still
        // finish.
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {
        }
    }
}
