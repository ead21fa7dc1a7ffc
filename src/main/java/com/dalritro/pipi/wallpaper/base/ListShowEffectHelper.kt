package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import unnamed.ExecBean

/** The shine a list cell plays over a wallpaper with VIP features; other cells show none. */
object ListShowEffectHelper {

    fun bindEffect(view: LottieAnimationView?, item: ExecBean) {
        view ?: return
        if (item.getExecVipFeatures() != 0) {
            view.visibility = View.VISIBLE
            view.repeatCount = -1
            if (view.composition != null) view.playAnimation()
        } else {
            view.cancelAnimation()
            view.visibility = View.GONE
        }
    }
}
