/*
 * Adapts OpenVipBannerItemBean entries for the banner. onCreateHolder inflates
 * item_open_vip_banner into a VipBannerHolder, then onBindView writes the user name and loads
 * userHeadUrl through Glide, showing R.mipmap.icon until the image arrives.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import java.util.ArrayList

import com.bumptech.glide.Glide

/**
 * @function：开通Vip轮播数据适配器
 */
class VipBannerAdapter(var mContext: Context, mData: ArrayList<OpenVipBannerItemBean>?) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(mData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val rootView =
            LayoutInflater.from(mContext).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(rootView)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        holder?.authorName?.text = data?.userName
        holder?.authorPhoto?.let {
            Glide.with(mContext)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }

    /**
     * Appends to the list held in beans. When the constructor got null, beans is null and nothing
     * is added.
     */
    fun addBeans(mData: ArrayList<OpenVipBannerItemBean>) {
        beans?.addAll(mData)
    }

    var beans: ArrayList<OpenVipBannerItemBean>? = mData
}
