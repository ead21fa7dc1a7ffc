/*
 * Binds recommended wallpapers and themes into list rows whose look depends on recommendMode. For
 * each row, convert sizes the preview, sets play-icon visibility from VIP state and the label from
 * the mode, loads the image with Glide, and then resets and reapplies the overlays. Because
 * recommendMode is a var, rows bound after it changes follow the new mode.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.bumptech.glide.Glide
import unnamed.StringCipher
import unnamed.UserSessionManager

class SetSuccessRecommendListAdapter(var recommendMode:String) : BaseQuickAdapter<BaseBean, BaseViewHolder>(
    R.layout.item_set_success_recommend_list, null
){

    /**
     * 适配列表
     */
    override fun convert(helper: BaseViewHolder, item: BaseBean) {

        // The height comes from one of two dimension resources, chosen by whether recommendMode
        // equals one decrypted value; getDimension returns pixels as a Float, which is truncated
        // to Int below.
        var imgPreViewHeightPx=if(recommendMode==StringCipher.decrypt("qPS5tuDFy/Pq6Q=="))context.resources.getDimension(R.dimen.pipi_dp_347) else context.resources.getDimension(R.dimen.pipi_dp_287)
        var itemRecommendLayoutParams=helper.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams
        itemRecommendLayoutParams.height=imgPreViewHeightPx.toInt()

        var thisImgPlay = helper.itemView.findViewById<ImageView>(R.id.imgPlay)
        // The play icon shows only for users without any VIP.
        thisImgPlay.setVisibility(if (UserSessionManager.hasAnyVip()) View.GONE else View.VISIBLE)
        var thisTvSet = helper.itemView.findViewById<TextView>(R.id.tvSet)
        when(recommendMode){
            StringCipher.decrypt("tMy+5ufY") ->{
                thisTvSet.text=StringCipher.decrypt("tMy+5ufY")
            }
            StringCipher.decrypt("tufZ")->{
                thisTvSet.text=StringCipher.decrypt("tufZ")
            }
            StringCipher.decrypt("v+j/09DL8g==")->{
                thisTvSet.text=StringCipher.decrypt("v+j/09DL8g==")
            }
            StringCipher.decrypt("vN7vy8/G")->{
                thisTvSet.text=StringCipher.decrypt("vN7vy8/G")
            }
            else->{
                // A mode that matches none of the four cases gets the same label as the fourth
                // case.
                thisTvSet.text=StringCipher.decrypt("vN7vy8/G")
            }
        }


        // Wallpapers load their resized image and themes their cover; any other BaseBean subtype
        // loads nothing here.
        if (item is WallPaperBean){
            Glide.with(context)
                .load(item.reSizeImg)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        }else if (item is ThemeBean){
            Glide.with(context)
                .load(item.coverImg)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        }


        var thisImgPreView = helper.itemView.findViewById<ImageView>(R.id.imgPreView)
        // Alpha and both overlays are reset first because rows are recycled, so a row would
        // otherwise keep the dimming or icons from its previous binding.
        thisImgPreView.alpha = 1f
        var thisImgWechat = helper.itemView.findViewById<ImageView>(R.id.imgWechat)
        thisImgWechat.visibility = View.GONE
        var thisImgTextLock = helper.itemView.findViewById<ImageView>(R.id.imgTextLock)
        thisImgTextLock.visibility = View.GONE
        // Only two modes add an overlay: one shows imgWechat and dims the preview to 0.6 alpha,
        // and the other shows the text lock icon.
        when(recommendMode){
            StringCipher.decrypt("wd4=") ->{
                    thisImgWechat.visibility = View.VISIBLE
                    thisImgPreView.alpha = 0.6f
            }
            StringCipher.decrypt("wOH7") ->{
                    thisImgTextLock.visibility = View.VISIBLE
            }
        }

    }

}
