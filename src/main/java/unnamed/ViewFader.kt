package unnamed

import android.view.View

/** Fades a view out and then hides it. */
object ViewFader {
    @JvmStatic
    fun fadeOut(view: View, duration: Long) {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }
}
