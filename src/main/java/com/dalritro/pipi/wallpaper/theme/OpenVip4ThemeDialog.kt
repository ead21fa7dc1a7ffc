/*
 * Shows a bottom popup asking the user to open a membership for a theme that needs it. On create
 * it fills in the theme author's photo and name when present, then wires the close button to
 * dismiss and the grant button to open the membership purchase page before dismissing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide
import unnamed.VipRouter

/**
 * 主题要会员特权的时候弹出的要开通的操作弹窗
 */
class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) : BaseBottomPopupView(mContext) {

    /**
     * Supplies the content layout, which must hold the ids looked up in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }


    override fun onCreate() {
        super.onCreate()

        themeBean.author?.let { author ->
            author.headUrl?.let {
                Glide.with(mContext).load(it).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            author.name?.let {
                findViewById<TextView>(R.id.tvAuthorName).text = it
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // 直接跳转到会员开通界面
            // go to vip purchase page
            VipRouter.navigate(mContext, EventHelper())
            dismiss()
        }
    }

}
