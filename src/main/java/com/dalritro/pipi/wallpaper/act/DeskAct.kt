/*
 * Opens a screen built around the layout's mWebView. start launches it with a plain explicit
 * intent. Once BaseActivity calls initData, the web view gets a callback that sends VIP taps to
 * VipRouter and share taps to ShareHelper.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.ShareHelper
import unnamed.VipRouter
import unnamed.WebCallback

class DeskAct : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, DeskAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

    override fun initData() {
        super.initData()
        // Posting to the view defers setup to a later main-thread pass, after initData has
        // returned and pending view work is queued ahead of it.
        mWebView.post { setupWebView(this@DeskAct) }
    }
    private fun setupWebView(activity: DeskAct) {
        activity.mWebView.setupWebView(object : WebCallback {
            override fun onVipClick() {
                VipRouter.navigate(activity, EventHelper())
            }

            override fun onShareClick() {
                ShareHelper.reportAppVersion(activity)
            }
        })
    }
}
