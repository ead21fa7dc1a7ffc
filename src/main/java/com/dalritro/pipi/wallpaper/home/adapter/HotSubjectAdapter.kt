/*
 * Binds the hot subjects list, where each TagGroupBean is either a tag group card (itemType 0) or
 * an ad slot (itemType 1). A card shows the group name, a background that cycles with position,
 * and a horizontal HotItemListAdapter of its wallpapers. Tapping a wallpaper records an event and
 * opens the detail preview over the group's type-0 wallpapers. Tapping the trailing "more" entry
 * or tvMore opens WallPaperListByTagActivity for the group. Ad slots pass the held Activity to the
 * ad controller.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController2
import unnamed.AdContainer
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PreviewPair
import unnamed.StringCipher

/**
 * The activity is used only by bindAdItem, which hands it to the ad controller's show call.
 */
class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {

        val itemType = item.itemType

        // Item types other than 0 and 1 bind nothing.
        when (itemType) {
            0 -> {
                bindTagGroup(holder, item)
            }
            1 -> {
                bindAdItem(holder, item)
            }
        }

    }

    private fun bindAdItem(holder: BaseViewHolder, item: TagGroupBean) {

        val llAdContainer = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // Clears any views left in this recycled holder's frame by an earlier bind before a new ad
        // is attached.
        llAdContainer.removeAllViews()
        val adCfg =
            AdController2.AdControllerBuilder(AdTag.AD_33017).withForceShow()
        val adControlView = AdContainer()
        val flAd = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        adControlView.setContainerView(flAd)
        adCfg.withAdView(adControlView)
            .build()
            .show(activity)
    }

    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        val itemView = holder.itemView.rootView
        setSubjectBackground(itemView, holder.layoutPosition)

        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name

        val data = item.list

        val rcvTagList = holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList)

        // A new layout manager and inner adapter are made on every bind, so a recycled card never
        // shows the previous group's wallpapers.
        rcvTagList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = HotItemListAdapter()

        rcvTagList.adapter = adapter

        adapter.setNewData(data)
        // This lambda's adapter parameter shadows the outer val. It is the inner
        // HotItemListAdapter, whose data onTagItemClick reads by position.
        adapter.setOnItemClickListener { adapter, view, position ->
            onTagItemClick(this, item, adapter, view, position)
        }

        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            onMoreClick(this, item, it)
        }
    }

    /**
     * 根据不同的位置来加载不同的背景
     */
    private fun setSubjectBackground(itemView: View, i: Int) {
        // For example, layoutPosition 5 gives 5 % 3 = 2, which takes the else branch and the _2
        // drawable.
        val moduloResult = i % 3
        itemView.setBackgroundResource(
            when (moduloResult) {
                0 -> {
                    R.drawable.bg_item_hot_subject_list
                }
                1 -> {
                    R.drawable.bg_item_hot_subject_list_1
                }
                else -> {
                    R.drawable.bg_item_hot_subject_list_2
                }
            }
        )

    }


    private fun onTagItemClick(
        adapter: HotSubjectAdapter,
        item: TagGroupBean,
        adapter1: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The inner adapter was filled from item.list, so its data holds WallPaperBean entries.
        val data = adapter1.data as MutableList<WallPaperBean>
        val item1 = data[position]
        // Type 0 is a wallpaper cover and type 4 is the "more" entry, matching the layouts
        // registered in HotItemListAdapter. Any other type does nothing.
        if (item1.itemType == 0) {
            (StringCipher.decode(""))
                .let { eventId ->
                    EventTracker.trackEvent(
                        eventId,
                        EventTracker.copy(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode("")
                        )
                    )
                }
            val list = data
            // position indexes the full list, including type-4 entries. buildPreviewPager maps it
            // to an index among the type-0 wallpapers only.
            val previewPair = buildPreviewPager(list, position)
            DetailPresenter.showDetail(
                adapter.context,
                previewPair,
                pageTag = PageTag.SUBJECT
            )
        } else if (item1.itemType == 4) {
            (StringCipher.decode(""))
                .let { eventId ->
                    EventTracker.trackEvent(
                        eventId,
                        EventTracker.copy(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            pageId = item.name.toString()
                        )
                    )
                }
            // This path sends the group name as pageId before opening the list. The tvMore path
            // opens the same list without recording an event.
            openTagList(item)
        }
    }

    /**
     * 获取预览分页结果
     * @param wallpaperList 壁纸集合
     * @param index 当前点击位置
     * @return 预览分页结果
     */
    private fun buildPreviewPager(
        wallpaperList: List<WallPaperBean>,
        index: Int
    ): PreviewPair {
        // The tapped wallpaper is looked up before filtering. photoPosition becomes its index
        // among entries whose type is 0. For example, types [0,1,0] with index 2 give a two-item
        // list and position 1.
        val wallpaper = wallpaperList[index]
        val photoResourceList = ArrayList<WallPaperBean>()
        var photoPosition = 0
        wallpaperList.forEach { child ->
            if (child.type == 0) {
                photoResourceList.add(child)
            }
        }
        // Every entry is scanned, so with repeated ids the last match wins. If nothing matches,
        // the position stays 0.
        photoResourceList.forEachIndexed { photoIndex, item ->
            if (item.id == wallpaper.id) photoPosition = photoIndex
        }
        return PreviewPair(photoResourceList, photoPosition)
    }

    private fun onMoreClick(adapter: HotSubjectAdapter, item: TagGroupBean, it: View?) {
        adapter.openTagList(item)
    }

    /**
     * A null group does nothing. The extras carry the group id and name, and
     * WallPaperListByTagActivity has to read them under the same keys.
     */
    private fun openTagList(item: TagGroupBean?) {
        if (item != null) {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringCipher.decode(""), item.id)
            intent.putExtra(StringCipher.decode(""), item.name)
            context.startActivity(intent)
        }
    }

}
