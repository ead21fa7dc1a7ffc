/*
 * Shows a two-column grid of charging-animation wallpapers that HomePresenter loads page by page,
 * with results coming back through showWallpapers or onLoadFailed. initViews builds the adapter
 * and presenter and registers for EventBus, initData attaches the adapter to the grid, and
 * initBackTitle wires pull-to-refresh, item clicks and load-more. The fields pageNum and
 * slideIndex carry state between pages: pageNum is the next page to request, and slideIndex counts
 * items across every page so that ad slots are placed by absolute position.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_wallpaper4_charge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AuthorLoadMoreListener
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallPaperEvent
import unnamed.WallpaperListCallback

/**
 * 充电动画壁纸列表
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallpaperListCallback {

    /** 已处理的条目数量 */
    var adCount = 0

    /** 滑页位置 */
    var slideIndex = 0

    /** 按广告配置把对应位置的条目标记为广告类型 */
    private fun markAdItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val mAdConfigN: InnerAdConfigBean? = AdManager.adConfig
        // When no ad config exists, a slot interval of 7 and a first position of 3 are used.
        val mSlideInterval: Int = mAdConfigN?.slideInterval ?: 7
        val mShowInterval: Int = mAdConfigN?.showInterval ?: 3
        val nList: ArrayList<WallPaperBean> = ArrayList()
        list.forEach {
            //未超过首次展示的位置则不处理
            if (mShowInterval != slideIndex) {
                if (slideIndex - mShowInterval > 0) {
                    //超过首次展示的位置如果是展示间隔的整数倍位置则替换成广告item
                    if ((slideIndex - mShowInterval) % mSlideInterval == 0) {
                        it.type = 2
                    }
                }
            }
            // Every bean is kept, including marked ones, so the returned list has the same size as
            // the input. The beans in it are the same objects as in the input.
            nList.add(it)
            // slideIndex is not reset here, so the count continues into the next page. For
            // example, the first item of page 2 is position 10 when pageSize is 10.
            slideIndex++
            adCount++

        }
        return nList
    }

    /** 数据适配器 */
    lateinit var adapter: WallPaperListAdapter

    private fun loadMoreText(): String {
        return StringCipher.decrypt("")
    }

    private fun emptyMessage(): String {
        return StringCipher.decrypt("")
    }

    lateinit var presenter: HomePresenter

    var fromSource: String = ""

    var needShowAd: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        tvTitle.text = StringCipher.decrypt("")
        //添加Header
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        //配置适配器
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        // adapter is lateinit and is only assigned in initViews. Reading it before that throws
        // UninitializedPropertyAccessException.
        listWallPaperListAct.adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        //监听下滑刷新
        srlWallPaperList.setOnRefreshListener { resetAndLoad() }

        //设置列表点击观看壁纸
        adapter.setOnItemClickListener { adapter, view, position ->
            val wallPaperList = adapter.data as ArrayList<WallPaperBean>
            // The detail screen receives the adapter's whole data list and the tapped position,
            // not just the tapped bean.
            val entity = ImageListArgs(wallPaperList, position)
            DetailPresenter.showDetail(this, entity, pageTag = PageTag.CHARGE_ANIM)
            WallPaperModuleHelper.reportStatistics(4, wallPaperList[position].id)
        }

        //主动加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current pageNum, which showWallpapers has already advanced after the
            // last full page.
            initListeners()
        }

        //适配器条目加载更多监听
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = listWallPaperListAct.layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        adapter.loadMoreModule.loadMoreStatus
                        val status = LoadMoreStatus.End
                    }
                }
            }
        })
    }

    var wallPaperList = arrayListOf<WallPaperBean>()

    /**
     * A value of 1 means the next result is treated as a full reload.
     */
    var pageNum = 1
    var pageSize = 10

    override fun initViews() {
        super.initViews()
        fromSource = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPaperList, true, 2)

        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, loadMoreText())
        // preLoadNumber is tied to pageSize, so changing the page size also changes how early
        // load-more starts.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.addViewCallback(this)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        //首次加载时显示加载状态
        if (pageNum == 1 && needShowAd) {
            UserSessionManager.showAdPrompt(context = this)
            needShowAd = false
        }
        presenter.getWallPaperList(pageNum, pageSize, 0)
    }

    /**
     * 重置数据并重新加载
     */
    private fun resetAndLoad() {
        pageNum = 1
        initListeners()
    }

    /**
     * 隐藏刷新
     */
    private fun hideRefreshing() {
        // Any exception from finishRefresh is swallowed here.
        try {
            srlWallPaperList.finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        //全量数据
        if (pageNum == 1) {
            adCount = 0
            slideIndex = 0
            UserSessionManager.dismissProgressDialog(this)
            hideRefreshing()
            adapter.setNewInstance(markAdItems(list))

            // The empty view is only set when a first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList: TextView = emptyView.findViewById(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = emptyMessage()
                adapter.setEmptyView(emptyView)
            }
        }
        //增量数据
        else {
            adapter.addData(markAdItems(list))
        }
        //是否继续可加载
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * pageNum is not changed on failure, so the next attempt requests the same page again.
     */
    override fun onLoadFailed(code: Int) {
        UserSessionManager.dismissProgressDialog(this)
        try {
            hideRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
        // A failed first page shows the same empty view as an empty result.
        if (pageNum == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmptyForWallpaperList: TextView = emptyView.findViewById(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text = emptyMessage()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Scans the adapter's data for the first bean whose id matches and changes it in place.
        val wallPaperList = adapter.data as ArrayList<WallPaperBean>
        for (item in wallPaperList) {
            if (item.id == event.wallpaperId) {
                // Only the first true flag is applied, checked in this order: collect, like,
                // cancel collect, cancel like.
                if (event.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum++
                    item.likeStatus = true
                } else if (event.isCancelCollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (event.isCancelLike) {
                    item.likeNum--
                    item.likeStatus = false
                }
                Tag.logTagged(StringCipher.decrypt("") + item)
                break
            }
        }
    }
}
