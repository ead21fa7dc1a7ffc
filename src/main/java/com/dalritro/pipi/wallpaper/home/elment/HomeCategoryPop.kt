/*
 * The same category picker as a popup from the XPopup library. The library inflates the layout
 * given by getImplLayoutId and then calls onCreate. onCreate builds a five-column grid over tabs,
 * highlights position, and dismisses the popup on an item tap or a close tap, reporting the item's
 * index first. Values set through setTabs, selectPosition or setSelectListener before onCreate are
 * stored and used when onCreate runs.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.IndexChangeListener

class HomeCategoryPop(mContext: Context) : AttachPopupView(mContext) {
    private val tabs: ArrayList<CategoryBean> = ArrayList()
    private var adapter: Adapter? = null
    var position: Int = 0
    var mContext: Context = mContext

    private val viewCache = mutableMapOf<Int, View>()

    var onSelectListener: IndexChangeListener? = null

    override fun onCreate() {
        super.onCreate()

        val recyclerView = findCachedView(R.id.listHomeCategoryPop) as RecyclerView
        // Five columns, where the in-layout version uses four.
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.addChildClickViewIds(com.galvafen.xybz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemClickListener { adapter1, view, i ->
            onSelectListener?.onIndexChanged(i)
            dismiss()
        }


        // The close button is looked up through rootView directly and not stored in viewCache.
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    fun setSelectListener(listener: IndexChangeListener): HomeCategoryPop {
        onSelectListener = listener
        return this
    }


    fun selectPosition(i: Int): HomeCategoryPop {
        this.position = i
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }


    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 找到对应的View 会对view进行缓存
     */
    fun findCachedView(resId: Int): View? {
        // A null lookup is never cached, so later calls repeat the search for that id.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }


    /**
     * Copies data into the list the adapter already holds and keeps the same list object.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }


}
