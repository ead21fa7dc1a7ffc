/*
 * Full-screen popup that shows an ad inside its own layout. When created, it wraps the flAdRoot
 * frame in an AdContainer and passes it to the stored AdController2. The controller must be set
 * through setAdController or attachAdController before onCreate runs, or no ad is shown.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdController2

class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    override fun onCreate() {
        super.onCreate()
        val adContainer = AdContainer()
        adContainer.setContainerView(findViewById<FrameLayout>(R.id.flAdRoot))
        adController?.showWithContainer(mActivity, adContainer)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    private var adController: AdController2? = null

    fun setAdController(controller: AdController2?) {
        this.adController = controller
    }

    fun getAdController(): AdController2? {
        return adController
    }

    fun attachAdController(controller: AdController2) {
        this.adController = controller
    }
}
