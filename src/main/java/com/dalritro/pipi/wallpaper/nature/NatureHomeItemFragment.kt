/*
 * Shows one home tab as a grid of wallpapers that are fetched page by page from HomePresenter,
 * with pull-to-refresh, load-more, and taps that open a detail screen or a tag list.
 * onFirstVisible creates the adapter and presenter. initViews attaches them to the RecyclerView,
 * initListeners asks for the first page, and loadData wires up clicks and load-more. The presenter
 * replies through the HomeTabView callbacks showWallPapers and onLoadFailed. currentPageCount is
 * shared by refresh and load-more: refreshData sets it to 1 and showWallPapers moves it on after
 * each full page. WallPaperEvents from EventBus change like and collect counts on items that are
 * already loaded.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smart.refresh.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab_nature.*
import unnamed.AccountManager
import unnamed.AppConfig2
import unnamed.AppManager
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.HomeTabView
import unnamed.ImageListArgs
import unnamed.ListenerAdapter
import unnamed.PictureConfig2
import unnamed.PictureHelper
import unnamed.StringCipher
import unnamed.WallPaperEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NatureHomeItemFragment : BaseFragment(), HomeTabView {
    /**
     * Vertical scroll added up since the last back-to-top tap, and compared with twice listHeight
     * to show or hide imgHomeListTop.
     */
    var scrollOffset = 0;
    var totalScrollY = 0
    var categoryBean: CategoryBean? = null
    /**
     * Root view height read after layout in onFirstVisible. It stays 0 until that posted read
     * runs, and until then any downward scroll shows the top button.
     */
    var listHeight = 0
    lateinit var homeAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    /**
     * Tab 0 or 1 picks which media picker the header opens and which event labels are sent; the
     * value is also passed to the presenter and to the detail screen as the list type.
     */
    var tabPosition = 0
    lateinit var homePresenter: HomePresenter
    var listDataHelper = ListDataHelper()

    /**
     * Returns this so it can be chained with withCategoryBean when the fragment is built.
     */
    fun withTabPosition(tabPosition: Int): NatureHomeItemFragment {
        this.tabPosition = tabPosition
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun withCategoryBean(categoryBean: CategoryBean?): NatureHomeItemFragment {
        this.categoryBean = categoryBean
        return this
    }

    /**
     * Backing list handed to the adapter in onFirstVisible.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Grid span count: 2 columns when the channel matches one of the decrypted names, otherwise 3.
     */
    private fun resolveTabType(): Int {
        return when (AppConfig2.getChannel()) {
            StringCipher.decrypt("") -> 2
            StringCipher.decrypt("") -> 2
            StringCipher.decrypt("") -> 2
            else -> 3
        }
    }

    /**
     * Because of the == true check, a null categoryBean or a null defaultShow gives false.
     */
    private fun isDefaultShowTab(): Boolean {
        return categoryBean?.defaultShow == true && tabPosition == 0
    }

    /**
     * Starts one activity of the given class for each picked media item, passing a
     * MakeWallpaperParameters built from that item. It does this only for the all-media and image
     * types; for any other type nothing is started.
     */
    private fun launchMakeActivity(type2: Int, clazz: Class<*>, mediaList2: ArrayList<LocalMedia>) {
        if (type2 == PictureConfig2.typeAll()) {
            for (localMedia in mediaList2) {
                val parameters = MakeWallpaperParameters()
                parameters.id = localMedia.getId().toString() + ""
                parameters.path = localMedia.getRealPath()
                // buildFileName joins the id, an underscore, the device id, a decrypted separator,
                // the current time in milliseconds, a second separator and the file extension.
                parameters.name = buildFileName(localMedia.getId(), localMedia.getMimeType())
                parameters.size = localMedia.getSize()
                parameters.mimeType = localMedia.getMimeType()
                val intent = Intent(activity, clazz)
                intent.putExtra(StringCipher.decrypt(""), parameters)
                startActivity(intent)
            }
        } else if (type2 == PictureConfig2.typeImage()) {
            for (localMedia in mediaList2) {
                val parameters = MakeWallpaperParameters()
                parameters.id = localMedia.getId().toString() + ""
                parameters.path = localMedia.getRealPath()
                parameters.name = buildFileName(localMedia.getId(), localMedia.getMimeType())
                parameters.size = localMedia.getSize()
                parameters.mimeType = localMedia.getMimeType()
                val intent = Intent(activity, clazz)
                intent.putExtra(StringCipher.decrypt(""), parameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Asks for read/write permission and, once it is granted, opens a picker. Tab 0 uses
     * chooseMedia aimed at MakeVideoActivity and tab 1 uses pickVideos aimed at
     * MakePictureActivity. The callback's type, class and list go to launchMakeActivity. Other
     * tabs and a denial do nothing.
     */
    private fun requestMediaPermission() {
        val permissionCallback = object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                if(tabPosition==0){
                    PictureHelper.chooseMedia(
                        StringCipher.decrypt(""),
                        requireActivity(),
                        MakeVideoActivity::class.java,
                        Callback2 {
                            launchMakeActivity(it.type, it.classStr, it.list)
                        }
                    )
                } else if(tabPosition==1) {
                    PictureHelper.pickVideos(
                        StringCipher.decrypt(""),
                        requireActivity(),
                        MakePictureActivity::class.java,
                        Callback2 {
                            launchMakeActivity(it.type, it.classStr, it.list)
                        }
                    )
                }
            }

            override fun onDenied() {}
        }
        val activity = requireActivity()
        PermissionHelper.requestPermission4RW(activity,permissionCallback)

    }

    private fun buildFileName(id: Long, mimeType: String): String {
        // Returns null for an unknown MIME type, and StringBuffer.append then writes the text
        // "null" as the extension.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val stringBuilder = StringBuffer()
        stringBuilder.append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringCipher.decrypt(""))
            .append(System.currentTimeMillis())
            .append(StringCipher.decrypt(""))
            .append(extension)
        return stringBuilder.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }
    /**
     * The adapter and presenter are lateinit and are set only here, so every other hook that
     * touches them has to run after this one.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        homeAdapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        homeAdapter.loadMoreModule.loadMoreView = ListenerAdapter(requireContext())
        // Load-more starts when the user scrolls to within pageSize (26) items of the end, so the
        // next page comes in before the list runs out.
        homeAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        // Posted so the height is read after the root view has been laid out; reading it at once
        // could give 0.
        rootView?.post {
            listHeight = rootView?.height ?: 0
        }
    }

    private fun stopRefreshing() {
        // Exceptions are swallowed, so a reply that arrives when the refresh layout can't be
        // reached does not crash.
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * On page 1 the ad helper is reset and the list is replaced; on later pages the new items are
     * appended. Ad items are inserted by listDataHelper both times.
     */
    override fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        if (currentPageCount == 1) {
            stopRefreshing()
            listDataHelper.reset()
            homeAdapter.setList(
                listDataHelper.changeData2AdList(wallPapers) { bean, adType ->
                    listDataHelper.addAdItem(bean, adType)
                }
            )
            // The empty view is set only when the first page comes back with no items.
            if (wallPapers.size == 0) {
                try {
                    val layoutEmptyForWallpaperList = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    layoutEmptyForWallpaperList.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decrypt("")
                    homeAdapter.setEmptyView(layoutEmptyForWallpaperList)
                } catch (e: Exception) {
                }
            }
        } else {
            homeAdapter.addData(
                listDataHelper.changeData2AdList(wallPapers) { bean, adType ->
                    listDataHelper.addAdItem(bean, adType)
                }
            )
        }
        // The check uses the server item count before ads are added. With 26 items, load-more
        // completes and the next call asks for page 2. With 10 items, loadMoreEnd stops any
        // further paging.
        if (wallPapers.size >= pageSize) {
            homeAdapter.loadMoreModule.loadMoreComplete()
            currentPageCount++
        } else {
            homeAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Page number starting at 1, sent to the presenter. Only showWallPapers moves it forward, and
     * only after a full page.
     */
    var currentPageCount = 1;
    var pageSize = 26;
    private fun loadCurrentPage() {
        // With no category, no request is sent and neither callback follows.
        if (categoryBean != null) {
            homePresenter.loadHomeItems(
                categoryBean!!.id,
                currentPageCount,
                pageSize,
                tabPosition,
                categoryBean?.name
            )
        }
    }

    override fun showDayRecommend(wallPaperBean: HomeDayRecommendInfo) {
    }


    /**
     * The page counter is not moved here, so the next load-more asks for the same page again. The
     * error code is not used.
     */
    override fun onLoadFailed(code: Int) {
        try {
            stopRefreshing()
            homeAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

    }

    /**
     * Item tap: types 0 to 2 open the detail screen, type 6 opens the tag list, and any other type
     * does nothing.
     */
    private fun onItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Taps on the same view less than 1000 ms apart are ignored, so a double tap does not open
        // two screens.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }

        val wallPaperBeanList: ArrayList<WallPaperBean> =
            baseQuickAdapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = wallPaperBeanList[position]
        when (wallPaperBean.type) {
            0, 1, 2 -> {
                // The detail screen gets only the wallpaper-type items, with the index changed to
                // match.
                val args = buildPageArgs(wallPaperBeanList, position)
                EventTracker.report(
                    StringCipher.decrypt(""),
                    EventTracker.createEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(if(tabPosition == 0) "" else ""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        categoryBean?.name ?: ""
                    )
                )
                DetailPresenter.showDetail(
                    requireContext(),
                    args,
                    pageTag = PageTag.MAIN,
                    category = categoryBean,
                    listType = tabPosition
                )

                WallPaperModuleHelper.reportStatistics(4, wallPaperBeanList[position].id)
            }

            6 -> {
                EventTracker.report(
                    StringCipher.decrypt(""),
                    EventTracker.createEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        wallPaperBean.tagName.toString() + "",
                        tabRequestTag = if (tabPosition == 0) StringCipher.decrypt("") else if (tabPosition == 1) StringCipher.decrypt("") else ""
                    )
                )
                // The tag screen gets the item's id and tagName as extras.
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringCipher.decrypt(""), wallPaperBean.id)
                intent.putExtra(StringCipher.decrypt(""), wallPaperBean.tagName)
                startActivity(intent)
            }

        }

    }

    /**
     * Keeps only items of type 0 to 2 and finds the tapped item in that list by id. Example: data
     * [id 5, a type-6 item, id 9] with position 2 gives pagedList [5, 9] and index 1. The id loop
     * does not break, so with duplicate ids the last match wins.
     */
    private fun buildPageArgs(
        wallPaperBeanList: ArrayList<WallPaperBean>,
        position: Int
    ): ImageListArgs {
        val bean = wallPaperBeanList[position]
        var newListPositionTemp = 0

        val pagedList = ArrayList<WallPaperBean>()
        for (i in wallPaperBeanList) {
            if (i.type == 0 || i.type == 1 || i.type == 2) {
                pagedList.add(i)
            }
        }
        for (i in pagedList.indices) {
            if (pagedList[i].id == bean.id) {
                newListPositionTemp = i
            }
        }
        val args = ImageListArgs(pagedList, newListPositionTemp)
        return args
    }

    /**
     * Runs on the main thread. It changes only the first loaded item whose id matches, and applies
     * just one flag, checked in this order: collect, like, cancel collect, cancel like.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperEvent: WallPaperEvent) {
        var list = homeAdapter.data as ArrayList<WallPaperBean>
        for (i in list.indices) {
            if (list[i].id == wallPaperEvent.wallpaperId) {
                if (wallPaperEvent.isCollect) {
                    // Counts and status flags are changed on the bean in place; the adapter is not
                    // notified here.
                    list[i].collectNum = list[i].collectNum + 1
                    list[i].collectStatus = true
                } else if (wallPaperEvent.isLike) {
                    list[i].likeNum = list[i].likeNum + 1
                    list[i].likeStatus = true
                } else if (wallPaperEvent.isCancelCollect) {
                    list[i].collectNum = list[i].collectNum - 1
                    list[i].collectStatus = false
                } else if (wallPaperEvent.isCancelLike) {
                    list[i].likeNum = list[i].likeNum - 1
                    list[i].likeStatus = false
                }
                Tag.logTagged(StringCipher.decrypt("") + list[i])


                break
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The first page is requested from here, after the adapter and presenter exist.
        loadCurrentPage()
    }


    override fun initViews() {
        super.initViews()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // The span count comes from the channel check in resolveTabType.
        val gridLayoutManager = GridLayoutManager(context, resolveTabType())
        listHomeTab.setLayoutManager(gridLayoutManager)
        listHomeTab.setAdapter(homeAdapter)
        // Called after setAdapter, so any header is added to the adapter that is already attached.
        addHeaderIfNeeded()
    }

    /**
     * Setting the page back to 1 makes showWallPapers replace the list rather than append to it.
     */
    private fun refreshData() {
        currentPageCount = 1
        loadCurrentPage()
    }

    private fun addHeaderIfNeeded() {
        // The header is added only when both the token and the category name equal their decrypted
        // values. Tapping its image starts the permission and picker flow.
        if(AccountManager.getToken() != StringCipher.decrypt("")) return
        if(categoryBean?.name != StringCipher.decrypt("")) return
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list,null)
        view.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            requestMediaPermission()
        }
        homeAdapter.addHeaderView(view)
    }

    override fun initData() {
        super.initData()
        srlHomeTab.setOnRefreshListener { refreshData() }

        // The list is passed to AppManager.attach before the scroll listener is added.
        AppManager.attach(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset += dy
                    totalScrollY += dy
                    // Example: with listHeight 1000, the top button shows after more than 2000 px
                    // of scrolling down and hides again once the offset drops back to 2000 or
                    // less.
                    if (scrollOffset > listHeight * 2) {
                        imgHomeListTop?.visibility = View.VISIBLE
                    } else {
                        imgHomeListTop?.visibility = View.GONE
                    }
                }
            })
        imgHomeListTop.setOnClickListener {
            // Reset together with the jump to the top, so that later scrolls measure from the top
            // again.
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun loadData() {
        super.loadData()
        // Clicks are wired here rather than in onFirstVisible. onItemClick reads the adapter's
        // current data on each tap.
        homeAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onItemClick(
                baseQuickAdapter,
                view,
                i
            )
        }
        // Each load-more asks for currentPageCount, which showWallPapers has already moved forward
        // after the last full page.
        homeAdapter.loadMoreModule.setOnLoadMoreListener {
            loadCurrentPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
