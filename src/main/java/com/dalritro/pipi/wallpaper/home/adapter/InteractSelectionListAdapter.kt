/*
 * Binds each item of the mixed list by its own kind and, on selectItem, opens that kind's preview
 * screen; convert and selectItem each check the bean classes on their own. Wallpaper, gravity and
 * landing items pass their preview only the items of the same kind, with the tapped one's index in
 * that sublist. Touch and magic items open alone.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import unnamed.ImageListArgs

/** The interactive tab's "selection" grid: wallpapers, touch, gravity, magic and landing items side by side; a tap opens the item's own preview. */
class InteractSelectionListAdapter(private val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // Wallpapers show an image with no name; LandingBean and any other kind fall to the else
        // branch with a null image and an empty name.
        val (image, name) = when (item) {
            is WallPaperBean -> item.reSizeImg to ""
            is TouchWallpaperBean -> item.previewImage to item.wallpaperName
            is GravityBean -> item.previewImage to item.wallpaperName
            is MagicBean -> item.previewImage to item.wallpaperName
            else -> null to ""
        }
        // A bean's name may be null, so it becomes an empty string.
        holder.getView<TextView>(R.id.tvInteractSelectionName).text = name ?: ""
        Glide.with(context).load(image).into(holder.getView<ImageView>(R.id.imgInteractSelectionPreview))
    }

    /** Opens the item at position, among the items of its own kind. */
    fun selectItem(position: Int) {
        // An out-of-range position does nothing, as does an item of a kind not listed below.
        when (val item = data.getOrNull(position) ?: return) {
            is WallPaperBean -> {
                // The index is within the filtered list: data [wallpaper A, touch B, wallpaper C]
                // with position 2 gives list [A, C] and index 1; indexOf finds the first equal
                // item.
                val list = ArrayList(data.filterIsInstance<WallPaperBean>())
                DetailPresenter.showDetail(activity, ImageListArgs(list, list.indexOf(item)), pageTag = PageTag.HOME_DYNAMIC_TAB)
            }
            is TouchWallpaperBean -> TouchWallpaperDetailAct.start(activity, item, tag = PageTag.TOUCH_WALLPAPER_TAB)
            is GravityBean -> {
                val list = data.filterIsInstance<GravityBean>()
                GravityPreviewActivity.launcher.start(activity, GravityBeanList().also {
                    it.position = list.indexOf(item)
                    it.listData = list
                }, PageTag.HOME_DYNAMIC_TAB)
            }
            is MagicBean -> MagicPreviewActicity.launcher.start(activity, item, sourceType = PageTag.HOME_DYNAMIC_TAB)
            is LandingBean -> {
                val list = data.filterIsInstance<LandingBean>()
                LandingPreviewActivity.start(activity, LandingBeanList().also {
                    it.position = list.indexOf(item)
                    it.listData = list
                }, sourceType = PageTag.HOME_DYNAMIC_TAB)
            }
        }
    }
}
