package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.DialogHelper
import unnamed.EventReporter2
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 游客模式
 */
class GuestModeWallpaperListAct : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_guest_mode_wallpaper_list

    val adapter : WallPaperListAdapter by lazy { WallPaperListAdapter(this, ArrayList(), false) }

    override fun onBackPressed() {
        DialogHelper.Builder(this).setCustomDialog(ExitDialog(this, false)).show()
    }

    override fun initData() {
        super.initData()
        llBackTitle.isVisible = false
        tvTitle.text = StringCipher.decrypt("")
        rcvList.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        adapter.畅转转转畅想想畅畅畅 { BaseQuickAdapter,v,pos ->
            DetailPresenter
                .showDetail(this, ImageListArgs(ArrayList(adapter.转畅玩畅转转畅玩().转畅玩玩畅想转玩转转()), pos), pageTag = PageTag.GUEST)
        }
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    override fun initListeners() {
        super.initListeners()
        UserSessionManager.showAd(activity = this)
        EventReporter2().reportEmpty(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(o: JSONObject?) {
                UserSessionManager.dismissProgressDialog(this@GuestModeWallpaperListAct)
                clNoNetRoot.isVisible = true
            }

            override fun onSuccess(o: JSONObject?) {
                clNoNetRoot.isVisible = false
                UserSessionManager
                    .dismissProgressDialog(this@GuestModeWallpaperListAct)
                val beanList = if (o == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        o.optString(StringCipher.decrypt("")), GsonUtils.getListType(
                            WallPaperBean::class.java
                        )
                    )
                }
                adapter.玩畅玩玩畅畅玩想(beanList)
                adapter.畅转玩想转畅转想玩玩(footView())
            }
        })
    }

    private fun footView(): View =
        LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null)
            .apply {
                findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
                    UserSessionManager
                        .restartToLauncher(this@GuestModeWallpaperListAct)
                }
            }
}
