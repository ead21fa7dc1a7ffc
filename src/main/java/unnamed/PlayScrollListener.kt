package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail adapter that follows its pager's scrolling (to hold back image loads while the pages move). */
interface PlayScrollListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
