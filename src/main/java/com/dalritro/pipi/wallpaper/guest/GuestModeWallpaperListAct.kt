/*
 * Shows a two-column grid of wallpapers for guest mode, loaded through
 * EventReporter2().reportEmpty. initData sets up the title and the grid. initBackTitle opens the
 * detail screen when a wallpaper is tapped and lets the no-network panel retry the load.
 * initListeners shows a progress dialog and sends the request. On success it fills the adapter and
 * appends a footer whose button restarts to the launcher. On failure it reveals the no-network
 * panel.
 */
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

    /**
     * Created lazily with an empty list; the click handler and the load callback both read this
     * one instance.
     */
    val adapter : WallPaperListAdapter by lazy { WallPaperListAdapter(this, ArrayList(), false) }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; the ExitDialog
        // decides what happens next.
        DialogHelper.Builder(this).asCustom(ExitDialog(this, false)).show()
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
        // A copy of the whole current list plus the tapped position is passed, so the detail
        // screen can page through the same wallpapers. The source is tagged PageTag.GUEST.
        adapter.setOnItemClickListener { BaseQuickAdapter,v,pos ->
            DetailPresenter
                .showDetail(this, ImageListArgs(ArrayList(adapter.data.toList()), pos), pageTag = PageTag.GUEST)
        }
        // Retrying reruns initListeners, which shows the progress dialog again and repeats the
        // request.
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    override fun initListeners() {
        super.initListeners()
        UserSessionManager.showProgressDialog(activity = this)
        EventReporter2().reportEmpty(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(o: JSONObject?) {
                // The list already shown is left untouched on failure; only the no-network panel
                // becomes visible.
                UserSessionManager.dismissProgressDialog(this@GuestModeWallpaperListAct)
                clNoNetRoot.isVisible = true
            }

            override fun onSuccess(o: JSONObject?) {
                clNoNetRoot.isVisible = false
                UserSessionManager
                    .dismissProgressDialog(this@GuestModeWallpaperListAct)
                // A null response passes null to setList; otherwise the string field named by the
                // decrypted key is parsed as a JSON array of WallPaperBean.
                val beanList = if (o == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        o.optString(StringCipher.decrypt("")), GsonUtils.getListType(
                            WallPaperBean::class.java
                        )
                    )
                }
                adapter.setList(beanList)
                // A freshly inflated footer is added after each successful load.
                adapter.addFooterView(footView())
            }
        })
    }

    private fun footView(): View =
        LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null)
            .apply {
                // The footer's button hands the session to UserSessionManager.restartToLauncher
                // with this activity.
                findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
                    UserSessionManager
                        .restartToLauncher(this@GuestModeWallpaperListAct)
                }
            }
}
