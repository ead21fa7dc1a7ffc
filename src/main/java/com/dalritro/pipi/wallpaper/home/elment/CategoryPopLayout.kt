/*
 * A category picker that sits inside the page layout instead of in a popup. After construction it
 * inflates the list layout into itself and shows tabs in a four-column grid. Tapping an item, the
 * close image or the layout itself hides it with GONE, and an item tap first reports its index to
 * onSelectListener. setTabs and selectPosition may be called before setup: tabs is the list later
 * handed to the adapter, and position is copied into the adapter when setup runs.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.IndexChangeListener

class CategoryPopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs){

    private val tabs: ArrayList<CategoryBean> = ArrayList()
    private var adapter: Adapter? = null

    var position: Int = 0

    var onSelectListener: IndexChangeListener? = null

    private val viewCache = mutableMapOf<Int, View>()

    init {
        // Setup is queued with post, so it runs after the constructor returns; until then adapter
        // is null and selectPosition only records position.
        this.post {
            inflateLayout()
            setupList()
            setupDismissOnClick()
        }
    }

    private fun setupList() {
        val recyclerView = findCachedView(R.id.listHomeCategoryPop) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // The adapter holds this same tabs list, so data added earlier through setTabs appears in
        // the grid.
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        (findCachedView(R.id.listHomeCategoryPop) as RecyclerView).adapter = adapter
        adapter?.addChildClickViewIds(com.galvafen.xybz.R.id.tvHomeCategoryListItem)
        // i is the adapter position of the tapped item, so tapping the sixth cell reports 5.
        adapter?.setOnItemClickListener { adapter1, view, i ->
            onSelectListener?.onIndexChanged(i)
            visibility = GONE
        }


        (findCachedView(R.id.imgHomeCategoryClose) as ImageView).setOnClickListener {
            visibility = GONE
        }

    }

    private fun setupDismissOnClick() {
        // This catches taps on the layout's own area, where no child takes the click, and hides
        // the picker.
        setOnClickListener {
            visibility = GONE
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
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
        // Only non-null results are stored, so an id that is absent is searched again on every
        // call, and a stored view stays cached until clearViewCache is called.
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
     * Returns this so calls can be chained, for example selectPosition(2).setSelectListener(l).
     */
    fun selectPosition(i: Int): CategoryPopLayout {
        this.position = i
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun setSelectListener(listener: IndexChangeListener): CategoryPopLayout {
        onSelectListener = listener
        return this
    }

    /**
     * Changes the contents of the existing list and keeps the same list object, because the
     * adapter holds that list.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }
}
