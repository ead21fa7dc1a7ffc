package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view in or out; a preview picture fades away once the live preview under it is running. */
object AnimationUtils {

    enum class AnimationState {
        STATE_SHOWN,
        STATE_HIDDEN
    }

    fun animate(view: View, state: AnimationState, duration: Long) {
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOWN) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }.start()
        }
    }
}
