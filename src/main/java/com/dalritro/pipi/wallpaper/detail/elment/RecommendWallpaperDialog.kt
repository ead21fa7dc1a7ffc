/*
 * A bottom popup that fetches recommended wallpapers page by page and shows them in a two-column
 * grid. onCreate sets up the grid and the close and load-more listeners, then requests the first
 * page. The success callback parses the list and hands it to showWallpapers, which replaces the
 * list on page one, appends on later pages, and advances pageNo only after a full page. Each
 * card's add button tracks the click, checks login, posts a WallpaperAddedEvent on EventBus, and a
 * second later shows a toast and reloads account info.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallpaperAddedEvent

/**
 * description 多类型壁纸推荐弹窗
 */
class RecommendWallpaperDialog(var mContext: Context): BaseBottomPopupView(mContext) {
    /**
     * Sent with each request and raised only in showWallpapers after a full page, so a short page
     * or a failed request leaves it unchanged.
     */
    var pageNo = 1
    /**
     * Serves as both the requested page size and the threshold for treating a response as a full
     * page.
     */
    var pageSize = 100

    val adapter: Adapter by lazy { Adapter() }

    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        bindListeners()
        // The first page is requested only after the adapter is attached and load-more is wired,
        // so the result has a list to fill.
        loadRecommendList()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(context,2,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick() }
        // Load-more sends the same request using whatever pageNo currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
    }

    private fun loadRecommendList() {
        val apiPath = StringCipher.decrypt("")
        val reqData = JSONObject()
        reqData.put(StringCipher.decrypt(""), pageNo)
        reqData.put(StringCipher.decrypt(""), pageSize)
        reqData.put(StringCipher.decrypt(""), 0)
        // The request body carries pageNo, pageSize and a fixed 0.
        EventReporter2().reportNamedEvent(reqData,apiPath,object : ApiResponseHandler.JsonCallback{
            override fun onSuccess(json: JSONObject?) {
                if (json != null){
                    val strList = json.optString(StringCipher.decrypt(""))
                    // A null response skips this step, so nothing is shown and pageNo stays as it
                    // was.
                    showWallpapers(GsonUtils.fromJson(strList,(GsonUtils.getListType(WallPaperBean::class.java))))
                }
            }

            // Errors are ignored, and neither the list nor pageNo changes.
            override fun onError(json: JSONObject?) {
            }
        })
    }

    private fun onCloseClick() {
        EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("")))
        dismiss()
    }

    private fun onLoadMore() {
        loadRecommendList()
    }

    private fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        if (pageNo == 1){
            adapter.setList(wallpapers)
            // The empty view is set only when the first page comes back empty.
            if (wallpapers.size == 0){
                val emptyLayout = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                emptyLayout.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decrypt("")
                adapter.setEmptyView(emptyLayout)
            }
        }else{
            // Later pages are appended after the rows already shown.
            adapter.addData(wallpapers)
        }

        // 满一页时还有下一页可加载
        if (wallpapers.size >= pageSize){
            // For example, 100 items keep load-more open and move pageNo from 1 to 2, while 40
            // items end loading and leave pageNo as it is.
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        }else{
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    class Adapter: BaseQuickAdapter<WallPaperBean,BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            holder.itemView.findViewById<ImageView>(R.id.imgCover).let {
                Glide.with(context)
                    .load(item.reSizeImg)
                    .into(it)
            }
            // The listener is set again on every bind, so a recycled row always refers to its
            // current item.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener { onAddClick(item) }
        }

        private fun onAddClick(item: WallPaperBean) {
            EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                material_id = item.id.toString()
            ))

            // The click is tracked before this check, so it is recorded even when checkLogin(1)
            // stops the add.
            if (!MulticlassWallpaperAct.launcher.checkLogin(1)){
                return
            }
            UserSessionManager.trackAction(StringCipher.decrypt(""))
            // The chosen wallpaper is posted as a one-item list.
            EventBus.getDefault().post(WallpaperAddedEvent(arrayListOf(item)))
            // The toast and the account reload run on the main looper 1000 ms after the event is
            // posted.
            Handler(Looper.getMainLooper()).postDelayed({
                ToastUtils.showShort(StringCipher.decrypt(""))
                UserSessionManager.loadAccountInfo()
            },1000)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // An event is tracked each time the popup leaves the window, after the superclass handles
        // the detach.
        EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            click_position = StringCipher.decrypt("")))
    }
}
