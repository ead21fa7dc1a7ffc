/*
 * Clears the attached view's animation as soon as that animation ends, leaving the repeat and
 * start events with no effect.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * 类的用途：清除动画监听
 */
class ClearAnimationListener(val view: View) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
