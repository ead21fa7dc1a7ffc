/*
 * Shows a preview of a theme's first wallpaper and a set button whose tap records a tracking
 * event, then reads the theme and current wallpaper. loadData registers the fragment with EventBus
 * and picks the first entry of theme.wps. initViews loads that entry's image only if
 * currentWallpaper is already set. A RefreshEvent shows a toast and switches the host's pager to
 * page 1. onDestroy unregisters the fragment.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.RefreshEvent
import unnamed.StringCipher

class ThemeSetImgWallpaperItemFragment: BaseFragment() {

  /**
   * Must be assigned by the caller before loadData, which reads its wps list.
   */
  var theme: ThemeBean? = null

  /**
   * Stays null unless loadData finds a non-empty wps list.
   */
  var currentWallpaper: ThemeWallpaperBean? = null

  var extra: String? = ""

  override fun getLayoutId(): Int {
    return R.layout.fragment_theme_set_img_wallpaper_item
  }

  private fun onSetWallpaperClick(v: View) {
    // Runs before the null checks, so every tap is tracked, even with no theme.
    EventTracker.track(
      StringCipher.decrypt(""),
      EventTracker.createEvent(
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        StringCipher.decrypt("")
      )
    )
    if (theme == null) return
    val themeWallpaperBean = currentWallpaper ?: return
  }

  override fun initViews() {
    super.initViews()

    //预览图
    currentWallpaper?.wpUrl?.apply {
      Glide.with(requireContext())
        .load(this)
        .into(imgPre)
    }
  }

  /**
   * MAIN delivery keeps the toast and the pager change on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: RefreshEvent) {
    ToastUtils.showShort(StringCipher.decrypt(""))
    try {
      // With no activity or no vpThemeSet view, the page change is skipped; any exception is
      // swallowed.
      activity?.let {
        (it.findViewById<ViewPager2>(R.id.vpThemeSet))?.setCurrentItem(1, true)
      }
    } catch (e: Exception) {
    }
  }

  override fun loadData() {
    super.loadData()
    // 注册eventBus
    EventBus.getDefault().register(this)

    theme?.wps?.let {
      // An empty list leaves currentWallpaper as it was.
      if (it.size > 0) {
        currentWallpaper = it[0]
      }
    }
  }

  override fun initListeners() {
    super.initListeners()
    tvSetWallpaper.setOnClickListener {
      onSetWallpaperClick(it)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }
}
