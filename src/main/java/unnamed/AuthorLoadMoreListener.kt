/*
 * Supplies the views of the adapter's load-more footer: one layout is inflated, and each footer
 * state maps to one of its child views, which the base class shows or hides as the state changes.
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

/** The lists' load-more footer: a spinner while loading, the list's own end text when no more pages come. */
class AuthorLoadMoreListener(private val context: Context, private val endText: String) : BaseLoadMoreView() {

    /**
     * Not attached to the parent here, because the adapter adds the footer row itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.layout_author_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.llLoadMoreLoading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.flLoadMoreComplete)

    /**
     * The end text is set each time this view is fetched, so each list shows its own message in
     * the shared layout.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View =
        holder.getView<TextView>(R.id.tvLoadMoreEnd).apply { text = endText }

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.tvLoadMoreFail)
}
