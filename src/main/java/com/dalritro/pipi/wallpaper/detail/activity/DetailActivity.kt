package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import org.greenrobot.eventbus.EventBus
import unnamed.SetSuccessEvent

/**
 * The detail pager: a vertical pager over the wallpapers a list opened (DetailPresenter.showDetail), where each
 * page sets, saves, likes or collects its wallpaper.
 */
class DetailActivity : BaseActivity() {

    private val detailView = DetailView()
    private lateinit var presenter: DetailPresenter

    /** Set without the ad gate when it holds 0; the lock view leaves out its own gate when it holds 1. */
    val extraIds: ArrayList<Int>?
        get() = presenter.extraIds

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun getStatusBarColor(): Int = android.graphics.Color.BLACK

    override fun isStatusBarLightMode(): Boolean = false

    override fun initViews() {
        presenter = DetailPresenter()
        detailView.setPresenter(presenter)
        detailView.attach(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        detailView.reloadData()
    }

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        detailView.onDestroy()
    }

    @Deprecated("The live-wallpaper chooser answers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER ->
                EventBus.getDefault().post(SetSuccessEvent(WallPaperModuleHelper.isVideoWallpaperActive(this)))

            ImgWallpaperService.REQUEST_CODE ->
                EventBus.getDefault().post(SetSuccessEvent(ImgWallpaperService.isLiveWallpaperActive(this)))
        }
    }

    companion object {
        /** The detail pager is the screen on top. */
        fun isMainActivity(): Boolean = BaseActivity.getTopActivity() is DetailActivity
    }
}
