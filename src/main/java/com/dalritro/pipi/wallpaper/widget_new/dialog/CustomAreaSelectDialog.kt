/*
 * Bottom popup for picking an area, either from a three-column grid of hot areas or by typing into
 * a search field that filters a full list read from assets. onCreate wires both lists, loads both
 * asset lists and starts in hot mode. Each text change goes through filterLocations, which
 * switches between the hot and search groups via setSearchMode. A tapped item is turned into a
 * LocationBean, tagged 2 for hot or 3 for search, and handed to the listener before the popup
 * closes. onDismiss clears the query and the results, so the next showing starts in hot mode
 * again.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 自定义区域选择
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(context: Context, listener: OnLocationSelectedListener) : BaseBottomPopupView(context) {

    fun interface OnLocationSelectedListener {
        fun onLocationSelected(bean: LocationBean)
    }

    private val callback = listener
    /**
     * Stays null until setSelectedLocation is called. While it is null, the current-location row
     * cl1 is hidden.
     */
    private var selectedLocation: LocationBean? = null
    /**
     * The search source, refilled on every onCreate. The hot list is loaded separately, straight
     * into hotAdapter.
     */
    private val allLocations: MutableList<LocationSelectBean> = mutableListOf()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()

    /**
     * Shows exactly one of gpHot and gpSearch. Leaving search mode also refreshes the
     * current-location row from selectedLocation.
     */
    private fun setSearchMode(searchMode: Boolean) {
        if (searchMode) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl1).visibility = if (selectedLocation != null) View.VISIBLE else View.GONE
            // With no selection the label keeps its old text, but its row is hidden by the line
            // above.
            selectedLocation?.let { findViewById<TextView>(R.id.tvCurrent).text = StringCipher.decode("") + it.cityAndDistrict() }
        }
    }

    /**
     * The district travels in the userId slot. If WidgetDetailAct.currentState is null, unlockWay,
     * field1 and infoflow are sent as empty strings.
     */
    private fun reportLocationSelect(action: String, category: String = StringCipher.decode(""), district: String = "") {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                groupName = StringCipher.decode(""),
                pageName = StringCipher.decode(""),
                liveName = action,
                category = category,
                userId = district,
                unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                field1 = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                infoflow = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            )
        )
    }

    private fun loadAllLocations() {
        val list = GsonUtils.fromJson<List<LocationSelectBean>>(ResourceUtils.readAssets2String(StringCipher.decode("")), object : TypeToken<List<LocationSelectBean>>() {}.type)
        // Clearing first keeps a repeated onCreate from appending duplicates.
        allLocations.clear()
        allLocations.addAll(list)
    }

    private fun loadHotAreas() {
        // Parses the asset again on each call and gives the adapter a mutable copy.
        hotAdapter.setList(GsonUtils.fromJson<List<LocationSelectBean>>(ResourceUtils.readAssets2String(StringCipher.decode("")), object : TypeToken<List<LocationSelectBean>>() {}.type).toMutableList())
    }

    /**
     * The type records where the pick came from: 2 for the hot grid, 3 for search results.
     */
    private fun notifyLocationSelected(bean: LocationSelectBean, type: Int) {
        callback.onLocationSelected(bean.toLocationBean(type))
    }

    /**
     * An empty query returns to hot mode with no results. Otherwise matching is a case-sensitive
     * substring test on searchCn: "ab" matches "xaby" but not "aXb".
     */
    private fun filterLocations(query: String) {
        if (query.isEmpty()) {
            setSearchMode(false)
            searchAdapter.setList(mutableListOf())
            return
        }
        setSearchMode(true)
        searchAdapter.setList(allLocations.filter { it.searchCn.contains(query) }.toMutableList())
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvHot).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvHot).adapter = hotAdapter

        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                filterLocations(text)
            }
        })
        // Reports only on ACTION_DOWN. Returning false leaves the touch unconsumed, so the edit
        // field still handles focus and the cursor itself.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportLocationSelect(StringCipher.decode(""))
            }
            false
        }

        // The listener is notified before dismiss runs, and only then is the tap reported with its
        // district. Taps on search results are never reported.
        hotAdapter.setOnItemClickListener { _, _, position ->
            hotAdapter.data[position].let {
                notifyLocationSelected(it, 2)
                dismiss()
                reportLocationSelect(StringCipher.decode(""), district = it.districtCn)
            }
        }

        searchAdapter.setOnItemClickListener { _, _, position ->
            searchAdapter.data[position].let {
                notifyLocationSelected(it, 3)
                dismiss()
            }
        }

        // Both lists are loaded before setSearchMode(false), so the first screen shows hot mode
        // with any current location already set.
        loadHotAreas()
        loadAllLocations()
        setSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        // Reports once every time the popup appears, not only on first creation.
        reportLocationSelect(StringCipher.decode(""), StringCipher.decode(""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Restores hot mode and empties the results, then clears the typed text.
        filterLocations("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    fun setSelectedLocation(bean: LocationBean) {
        this.selectedLocation = bean

        // 仅在界面已创建时刷新
        if (isCreated) {
            setSearchMode(false)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    /**
     * Adapter
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        /**
         * If the item root is not a TextView, the row is left unbound.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView).let {
                it ?: return@let
                it.text = item.districtCn
            }
        }
    }

    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        /**
         * Search rows show the full searchCn, whereas hot rows show only districtCn.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView).let {
                it ?: return@let
                it.text = item.searchCn
            }
        }
    }

}
