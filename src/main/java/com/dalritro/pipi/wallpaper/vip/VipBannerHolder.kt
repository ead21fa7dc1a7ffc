/*
 * Keeps the name text view and head image view of one banner page, found once from the inflated
 * root, so binding does not repeat the lookups.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvafen.xybz.R

/**
 * @function：Banner滑动view 保存列表中的属性
 */
class VipBannerHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    var authorName: TextView = rootView.findViewById(R.id.tvAuthorName)
    var authorPhoto: ImageView = rootView.findViewById(R.id.imgAuthorPhoto)
    var rootView: View = rootView

}
