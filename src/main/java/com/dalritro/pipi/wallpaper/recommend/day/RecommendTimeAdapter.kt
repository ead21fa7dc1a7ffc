/*
 * Lists recommendation days, choosing the layout from each item's type. Type 1 is the current day,
 * which DayRecommendActivity assigns to the first item of page 1. Type 0 is used for the other
 * days. Each bound day gets a fresh nested RecommendDetailedAdapter holding its wallpapers. A tap
 * on a wallpaper logs an event, opens the detail screen on that day's list at the tapped position,
 * and reports statistics with code 4 and the wallpaper id. The LoadMoreModule interface provides
 * the loadMoreModule that the activity uses for paging.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.EventTracker
import unnamed.ImageListArgs
import unnamed.StringCipher

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreModule {

    init {
        // Only types 0 and 1 have a registered layout. convert binds only these two types and does
        // nothing for any other value.
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(holder: BaseViewHolder, bean: DayRecommendDetailsBean) {
        when (bean.type) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tvDD).text = bean.ddStr
                holder.itemView.findViewById<TextView>(R.id.tvYYMM).text =
                    "${bean.yyyyStr}.${bean.mmStr}"
                holder.itemView.findViewById<TextView>(R.id.tvDes).text = bean.tagDes
                val recyclerView =
                    holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                // A new layout manager and adapter are created on every bind, so a recycled row
                // never keeps the previous day's wallpapers.
                recyclerView.layoutManager = ExecListLayoutManager(context)
                val wallPaperAdapter = RecommendDetailedAdapter()
                recyclerView.adapter = wallPaperAdapter
                wallPaperAdapter.setList(bean.wallpaperList)
                wallPaperAdapter.setOnItemClickListener { adapter, _, wallpaperPosition ->
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                        )
                    )
                    // The whole nested list is passed with the tapped index, so the detail screen
                    // opens on the tapped wallpaper within that day's set.
                    val wallpapers = adapter.data as ArrayList<WallPaperBean>
                    DetailPresenter.showDetail(
                        context,
                        ImageListArgs(wallpapers, wallpaperPosition),
                        pageTag = PageTag.DAY_RECOMMEND,
                    )
                    WallPaperModuleHelper.reportStatistics(
                        4,
                        wallpapers[wallpaperPosition].id
                    )
                }
            }
            1 -> {
                // The current-day layout shows the day and month separately and shows no year. Its
                // click handling is the same as for type 0.
                holder.itemView.findViewById<TextView>(R.id.ddCur).text = bean.ddStr
                holder.itemView.findViewById<TextView>(R.id.mmCur).text = bean.mmStr
                holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = bean.tagDes
                val recyclerView =
                    holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                recyclerView.layoutManager = ExecListLayoutManager(context)
                val wallPaperAdapter = RecommendDetailedAdapter()
                recyclerView.adapter = wallPaperAdapter
                wallPaperAdapter.setList(bean.wallpaperList)
                wallPaperAdapter.setOnItemClickListener { adapter, _, wallpaperPosition ->
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                        )
                    )
                    val wallpapers = adapter.data as ArrayList<WallPaperBean>
                    DetailPresenter.showDetail(
                        context,
                        ImageListArgs(wallpapers, wallpaperPosition),
                        pageTag = PageTag.DAY_RECOMMEND,
                    )
                    WallPaperModuleHelper.reportStatistics(
                        4,
                        wallpapers[wallpaperPosition].id
                    )
                }
            }
        }
    }

    // Nested list inside the day list; the outer list does the scrolling.
    private class ExecListLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean = false
    }
}
