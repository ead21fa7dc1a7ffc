package unnamed

import android.view.View

/** The offset listener a dragged header reports to (HeaderBehavior.setScrollListener). */
class OffsetHelper {
    interface OffsetListener {
        fun onScrollStart()
        fun onScroll(child: View?, target: View?, dx: Float, dy: Float)
        fun onScrollStop()
        fun onScrollCancel()
    }
}
