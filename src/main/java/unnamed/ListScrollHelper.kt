package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Holds back a list's image loads while it flings and resumes them when it settles. */
object ListScrollHelper {

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = Glide.with(recyclerView.context)
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) manager.pauseRequests() else manager.resumeRequests()
            }
        })
    }
}
