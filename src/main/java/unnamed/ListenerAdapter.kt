/*
 * Supplies the footer for a BaseLoadMoreView-based list. One inflated layout holds a view for each
 * footer state, and each getter picks its state's view out of the holder by id, so every one of
 * these ids must exist in layout_author_load_more.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** The home lists' load-more footer: the lists' footer layout with the default end text. */
class ListenerAdapter(private val context: Context) : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.layout_author_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.llLoadMoreLoading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.flLoadMoreComplete)

    /**
     * The end text is set each time the library fetches this view, replacing whatever text the
     * layout gives it.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View =
        holder.getView<TextView>(R.id.tvLoadMoreEnd).apply { setText(R.string.load_more_end) }

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.tvLoadMoreFail)
}
