/*
 * Shows a vertical list of photo groups, where each row holds a horizontal strip with an add tile
 * followed by that group's photos. bindData stores the config and fills the outer adapter. Each
 * row's clicks then feed back into the shared selectConfig through addPhotos and removePhoto.
 * Changes are reported to selectedListener using the row's current adapter position as the parent
 * index.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide
import unnamed.StringCipher
import unnamed.WidgetHelper

/**
 * 多图选择
 */

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Outer adapter; init attaches it to the vertical RecyclerView, and bindData replaces its
     * rows.
     */
    private val adapter = MultiPhotoSelectAdapter()
    /**
     * Set only by bindData; until then removePhoto and addPhotos return without changing anything.
     */
    private var selectConfig: EditConfig.MultiPhotoSelect? = null

    /**
     * 设置每个模块的宽高比
     * */
    var aspectRatios: MutableList<Size> = mutableListOf()

    var selectedListener: SelectedListener? = null
    /**
     * Filled lazily by getCachedView and emptied only by clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Inflates the layout into this view itself, then wires the adapter so rows can be bound as
     * soon as bindData runs.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_mutli_photo_select, this)
        val recyclerView: RecyclerView = findViewById(R.id.rvMultiPhotos)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Skips indexes outside the group list, such as a stale or negative position; the photo is
     * removed by list equality.
     */
    private fun removePhoto(parentIndex: Int, photosItem: MultiPhotoBean) {
        val select = selectConfig ?: return
        if (parentIndex !in select.photos.indices) return
        val photoListBean = select.photos[parentIndex] as MultiPhotoListBean
        photoListBean.photos.remove(photosItem)
    }

    /**
     * Appends to the group at parentIndex after the same bounds check as removePhoto.
     */
    private fun addPhotos(parentIndex: Int, photosList: List<MultiPhotoBean>) {
        val select = selectConfig ?: return
        if (parentIndex !in select.photos.indices) return
        val photoListBean = select.photos[parentIndex] as MultiPhotoListBean
        photoListBean.photos.addAll(photosList)
    }


    /**
         * 更新每个 <模块> 的宽高比
         * */
    fun updateAspectRatios(list: List<Size>) {
        // Clears and refills the existing list rather than replacing it, so anything holding
        // aspectRatios sees the new values.
        aspectRatios.clear()
        aspectRatios.addAll(list)
    }

    /**
     * The config is stored before rows are set, so row callbacks always find it when they call
     * addPhotos or removePhoto.
     */
    fun bindData(select: EditConfig.MultiPhotoSelect) {
        selectConfig = select
        adapter.setNewData(select.photos)
    }

    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        private val titles = mutableListOf<String>()

        /**
         * Titles are built only for two or three rows; any other count leaves titles empty, so
         * convert falls back to an empty right title for each row.
         */
        override fun setNewData(data: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            when {
                data?.size == 3 -> {
                    titles.add(StringCipher.decrypt(""))
                    titles.add(StringCipher.decrypt(""))
                    titles.add(StringCipher.decrypt(""))
                }

                data?.size == 2 -> {
                    titles.add(StringCipher.decrypt(""))
                    titles.add(StringCipher.decrypt(""))
                }
            }
            super.setNewData(data)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)

            // Read at bind time only to pick the title; the click handlers below read the position
            // again when a click happens.
            val pos = holder.bindingAdapterPosition
            val title = if (pos < titles.size) titles[pos] else ""

            tvTitle.text = StringCipher.decrypt("")
            tvRightTitle.text = title

            val tvSub = holder.getView<TextView>(R.id.tvSubTitle)
            val rv = holder.getView<RecyclerView>(R.id.rvItemList)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val photoAdapter = PhotoSelectAdapter()
            rv.adapter = photoAdapter

            // The add tile always sits at adapter position 0, so photo positions are one higher
            // than their index in item.photos.
            val addItem = MultiPhotoBean(itemType = 1)
            val photoList: MutableList<MultiPhotoBean> = mutableListOf(addItem)
            photoList.addAll(item.photos)
            photoAdapter.setNewData(photoList)
            updateCountText(tvSub, item, photoAdapter)

            val view = this@MultiPhotoSelectView
            val adapter = this

            // A new adapter and listeners are made on every bind, so a recycled row never keeps
            // the previous row's handlers.
            photoAdapter.setOnItemClickListener { adapter1, view1, pos1 ->
                val data = (adapter1 as PhotoSelectAdapter).getItem(pos1) as? MultiPhotoBean ?: return@setOnItemClickListener
                val index = holder.bindingAdapterPosition
                if (data.itemType == 1) {
                    adapter.openPhotoPicker(tvSub, index, item, photoAdapter)
                } else {
                    // For example, tapping adapter position 3 reports photo index 2.
                    view.selectedListener?.onPhotoClicked(index, pos1 - 1) // 跳过 add 项
                }
            }

            photoAdapter.onDeleteClickListener = object :
                PhotoSelectAdapter.OnDeleteClickListener {
                override fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // Guards against positions that are no longer valid, such as -1 after the row
                    // was detached.
                    if (position !in 0 until adapter.data.size) return
                    val data = adapter.getItem(position) as? MultiPhotoBean ?: return
                    // The strip is updated first so the count text reflects the removal, and then
                    // the same photo is dropped from the config.
                    adapter.removeAt(position)
                    updateCountText(tvSub, item, photoAdapter)
                    val index = holder.bindingAdapterPosition
                    removePhoto(index, data)
                    view.selectedListener?.onPhotoRemoved(index)
                }
            }
        }

        /**
         * remain subtracts the add tile from the adapter size: with maxNum 9 and 4 adapter items
         * (add tile plus 3 photos), up to 6 more can be picked.
         */
        private fun openPhotoPicker(tvSub: TextView, index: Int, item: MultiPhotoListBean, photoAdapter: PhotoSelectAdapter) {
            val remain = item.maxNum - (photoAdapter.data.size - 1)
            if (remain <= 0) {
                return
            }
            if (photoAdapter.data.size >= item.maxNum + 1) return

            // 获取图片宽高比
            val ratio = if (index < aspectRatios.size) aspectRatios[index] else Size(1, 1)
            WidgetHelper.pickImage(context, remain, ratio.width.toFloat(), ratio.height.toFloat(), object : WidgetHelper.PathsCallback {
                // Selected paths become photo items that are shown, counted and stored in the
                // config; the listener is told through onPhotoRemoved, the same callback the
                // delete path uses.
                override fun onSelected(paths: List<String>) {
                    val newItems = paths.map { MultiPhotoBean(fileUrl = it) }
                    photoAdapter.addData(newItems)
                    updateCountText(tvSub, item, photoAdapter)
                    addPhotos(index, newItems)
                    selectedListener?.onPhotoRemoved(index)
                }
            })
        }

        /**
         * Leaves out the add tile, giving "3/9" for 4 items with maxNum 9; coerceAtLeast keeps an
         * empty adapter at 0.
         */
        private fun updateCountText(tvSub: TextView, item: MultiPhotoListBean, photoAdapter: PhotoSelectAdapter) {
            val current = (photoAdapter.data.size - 1).coerceAtLeast(0)
            tvSub.text = "$current/${item.maxNum}"
        }
    }

    /**
     * Item type 0 is a photo and type 1 is the add tile; the views are resolved from each item's
     * itemType.
     */
    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {

        var onDeleteClickListener: OnDeleteClickListener? = null

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        /**
         * 定义删除回调的接口
         */
        interface OnDeleteClickListener {
            /**
             * @param adapter 供用户删除数据使用
             * @param position 供用户删除数据使用
             * */
            fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        /**
         * Only photo items get bound; the add tile's layout needs no data.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                Glide.with(context).load(item.fileUrl).into(ivPhoto)

                val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
                // The position is read when the delete icon is clicked, not when the view is
                // bound, so it stays correct after earlier items are removed.
                ivDelete.setOnClickListener {
                    val adapter = this
                    adapter.onDeleteClickListener?.onDeleteClick(adapter, holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * parentIndex is the row position; photoIndex leaves out the add tile.
     */
    interface SelectedListener {
        fun onPhotoRemoved(parentIndex: Int)
        fun onPhotoClicked(parentIndex: Int, photoIndex: Int)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The non-local return skips caching when findViewById finds nothing, so a later call retries
     * the lookup. Found views stay cached until clearViewCache.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
