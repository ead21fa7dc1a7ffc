package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list whose visible items are reported by id (ListDataEventHelper). */
interface EventProvider {
    fun getItemVideoId(pos: Int): String
    fun getEventRecyclerView(): RecyclerView?
}
