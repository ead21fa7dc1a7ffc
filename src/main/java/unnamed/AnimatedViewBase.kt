package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * How a popup's view comes in and goes: the popup sets [view], then calls [hideImmediately] before its first show,
 * [fadeIn] to show and [fadeOut] to dismiss. [hidden] is true while a dismiss animation runs, so a second one is skipped.
 */
abstract class AnimatedViewBase {
    lateinit var view: View

    var hidden = false
        protected set

    abstract fun hideImmediately()

    abstract fun fadeIn()

    abstract fun fadeOut()

    /** Marks the animation as running until it ends or is cancelled. */
    protected fun ViewPropertyAnimator.runAnimation(): ViewPropertyAnimator = setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            hidden = true
        }

        override fun onAnimationEnd(animation: Animator) {
            hidden = false
        }

        override fun onAnimationCancel(animation: Animator) {
            hidden = false
        }
    })
}
