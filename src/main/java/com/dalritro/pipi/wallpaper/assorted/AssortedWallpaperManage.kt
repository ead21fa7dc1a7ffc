/*
 * Applies one of three effect kinds (charging, decoration, theme) to the WallPaperBean given at
 * construction, chosen by a bean's wallpaperType, and labels a type view to match. applyWallpaper
 * is the entry point: basic VIP users go straight to applyWallpaperType, while everyone else first
 * sees the ad named by bean.ad, and loadAd's close callback then runs the same apply step.
 * onResume and onPause only forward to the theme helper, so the host activity has to call them
 * from its own lifecycle. The ad and label steps return early once the activity is finishing.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.ChargeHelper
import unnamed.StringDecoder
import unnamed.ThemeHelper
import unnamed.UserSessionManager

class AssortedWallpaperManage ( val context : BaseActivity, val wallPaper : WallPaperBean?) {

    /**
     * All three helpers are built once per manager and share the activity as their context.
     */
    private val chargeHelper = ChargeHelper(context)
    private val decorateHelper = AssortedDecorate(context)
    private val themeHelper = ThemeHelper(context)


    private fun isActivityFinishing(): Boolean {
        if (context.isFinishing) return true
        return false
    }


    /**
     * The group is shown for charge and theme types and hidden for decorate. Any other type leaves
     * the text and visibility untouched, but the bean is still stored as the view's tag.
     */
    private fun bindTypeView(
        bean: AssortedWallpaperBean,
        imgCharge: TextView,
        wallpaperTypeTip: Group
    ) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                imgCharge.text = StringDecoder.decrypt("")
                wallpaperTypeTip.isGone = false
            }
            WallpaperEnumType.DecorateWallpaper -> {
                imgCharge.text = StringDecoder.decrypt("")
                wallpaperTypeTip.isGone = true
            }
            WallpaperEnumType.ThemeWallpaper -> {
                imgCharge.text = StringDecoder.decrypt("")
                wallpaperTypeTip.isGone = false
            }
            else -> {

            }
        }
        imgCharge.tag = bean
    }

    private fun applyWallpaperType(bean: AssortedWallpaperBean) {

        // The charge and decorate helpers get the possibly null wallPaper as is. The theme helper
        // takes no wallpaper, and unknown types do nothing.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> { //充电特效
                chargeHelper.setWallpaper(wallPaper)
            }

            WallpaperEnumType.DecorateWallpaper -> { // 装饰特效
                 decorateHelper.decorate(wallPaper)
            }

            WallpaperEnumType.ThemeWallpaper -> {
               themeHelper.setWallpaper()
            }

            else -> {

            }
        }
    }

    /**
     * The thunk runs only from onAdClosed, and only after a reward or finish event. A failed ad
     * shows a toast and never applies the wallpaper.
     */
    private fun loadAd(tag: AdTag, thunk: () -> Unit) {
        if (isActivityFinishing()) return


        val adBuilder = AdController2.AdControllerBuilder(tag).withForceShow()
            .withAdView(AdContainer())
            .withCallback(object : AdCallback2() {
                // the wallpaper is only applied once the ad was rewarded or completed
                private var rewarded = false
                override fun onAdClosed(controller: AdController2) {
                    if (rewarded) {
                        thunk.invoke()
                    }
                }

                override fun onAdRewarded(controller: AdController2) {
                    rewarded = true
                }

                override fun onAdFinished(controller: AdController2) {
                    rewarded = true
                }

                override fun onAdShown(controller: AdController2) {

                }

                override fun onAdFailed(controller: AdController2) {
                    ToastUtils.showLong(StringDecoder.decrypt(""))
                }

            })
        adBuilder.build().show(context)
    }

    fun applyWallpaper(bean: AssortedWallpaperBean) {
        if (UserSessionManager.hasBasicVip()) {
            applyWallpaperType(bean)
            return
        }
        // On the non-VIP path bean.ad must be set, because a null ad throws NullPointerException
        // before any ad is built.
        val tag = bean.ad!!
        loadAd(tag, {
            applyWallpaperType(bean)
        })
    }

    fun onResume(){
        themeHelper.resume()
    }

    fun onPause(){
        themeHelper.pause()
    }

    fun updateTypeView(imgCharge: TextView, wallpaperTypeTip: Group, bean: AssortedWallpaperBean) {
        if (isActivityFinishing()) return
        // Binding is posted to the UI thread, so this can be called from any thread. The label may
        // change after this method returns.
        context.runOnUiThread {
            bindTypeView(bean, imgCharge, wallpaperTypeTip)
        }
    }

}
