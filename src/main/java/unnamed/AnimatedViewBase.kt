package unnamed

import android.view.View
import android.view.ViewPropertyAnimator

/**
 * A popup's own show and dismiss animation (DialogHelper.Builder.customAnimator): hidden at once when the popup
 * is attached, then faded in; `hidden` is true while a dismiss animation runs.
 */
abstract class AnimatedViewBase {
    lateinit var view: View
    var hidden = false

    abstract fun hideImmediately()

    abstract fun fadeIn()

    abstract fun fadeOut()

    /** Marks the dismiss animation as running until it ends. */
    protected fun ViewPropertyAnimator.runAnimation(): ViewPropertyAnimator {
        hidden = true
        return withEndAction { hidden = false }
    }

    fun attach(popup: View) {
        view = popup
        popup.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                hideImmediately()
                fadeIn()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
