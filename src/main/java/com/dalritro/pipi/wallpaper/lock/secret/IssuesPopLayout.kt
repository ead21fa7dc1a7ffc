/*
 * A RelativeLayout that inflates a list layout into itself, shows six fixed IssuesEnum entries in
 * a vertical RecyclerView, and forwards item taps and the close button to an IssuesPopListener.
 * All setup is deferred through post and runs in a fixed order: inflate and bind the adapter,
 * attach click handlers, then fill the list. Child views are looked up through findCachedView,
 * which remembers each view it finds in viewCache.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Stays null until setListener is called, and taps before that are ignored through the safe
     * calls.
     */
    private var listener: IssuesPopListener? = null

    private val adapter = IssuesSelectAdapter()

    init {
        // The setup is deferred because viewCache is declared below this init block, so it is not
        // yet initialized while init runs. initRecyclerView must come first because the lookups
        // that follow need the inflated children.
        post {
            initRecyclerView()
            setupListeners()
            loadIssues()
        }
    }

    private fun initRecyclerView() {
        // Because the layout is inflated with this as root and attached, its children become
        // direct children of this view and findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        (findCachedView(R.id.popRecyclerView) as RecyclerView).run {
            layoutManager = LinearLayoutManager(this@IssuesPopLayout.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@IssuesPopLayout.adapter
        }
    }

    private fun setupListeners() {
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val issue = quickAdapter.data[position] as IssuesEnum
            listener?.onIssueSelected(issue)
        }
        (findCachedView(R.id.close) as ImageView).setOnClickListener { listener?.onClose() }
    }

    private fun loadIssues() {
        // setList replaces any current data, and the order of the add calls is the display order.
        adapter.setList(arrayListOf<IssuesEnum>().apply {
            add(IssuesEnum.issues_1)
            add(IssuesEnum.issues_2)
            add(IssuesEnum.issues_3)
            add(IssuesEnum.issues_4)
            add(IssuesEnum.issues_5)
            add(IssuesEnum.issues_6)
        })
    }

    fun setListener(listener: IssuesPopListener) {
        this.listener = listener
    }

    interface IssuesPopListener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }


    // Views already looked up by id
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Only a non-null result is stored, so an id that is not found is looked up again on every
        // call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
