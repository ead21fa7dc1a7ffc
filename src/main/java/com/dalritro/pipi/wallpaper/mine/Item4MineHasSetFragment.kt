/*
 * Shows a horizontal list of wallpapers previously set for one dataType, and reloads it when a
 * HasSetEvent with the same dataType is posted. initListeners asks WallPaperPresenter for that
 * dataType, and results come back through onWallPaperList or onEmpty. An empty result puts an
 * inflated empty layout on the adapter. The load request, the event filter and the click extra all
 * read dataType, so withDataType should be applied before the fragment is shown.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HasSetEvent
import unnamed.StringCipher
import unnamed.WallPaperPresenter
import unnamed.WallPaperView

class Item4MineHasSetFragment : BaseFragment(), WallPaperView {

    val adapter by lazy { HasSetListAdapter() }
    private val presenter by lazy { WallPaperPresenter(this) }

    /**
     * Stays 0 until withDataType sets it.
     */
    var dataType = 0

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Refresh events are received only after the fragment first becomes visible, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(evt: HasSetEvent) {
        // 设置壁纸刷新列表只刷新对应列表
        if (evt.dataType == dataType) {
            // Example: with dataType 2, an event carrying 2 reloads this list, while one carrying
            // 1 is ignored.
            initListeners()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun withDataType(dataType: Int): Item4MineHasSetFragment {
        this.dataType = dataType
        return this
    }


    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { adt, view, position ->
            val i = Intent(requireContext(), HasSetHistoryActivity::class.java)
            // Read at click time, so the extra carries the current dataType for every item
            // clicked.
            i.putExtra(StringCipher.decrypt(""), dataType)
            startActivity(i)
        }
    }


    override fun initListeners() {
        super.initListeners()
        // The first two arguments are fixed at 1 and 3; only dataType differs between instances.
        presenter.loadHasSet(1, 3, dataType)
    }

    override fun initViews() {
        super.initViews()
        context?.let {
            // When the fragment has no context, rcvList is left without a layout manager or
            // adapter.
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun getLayoutId() = R.layout.fragment_item_4_mine_has_set

    override fun onWallPaperList(list: ArrayList<WallPaperBean>) {
        // A non-empty list replaces all adapter data. An empty one only sets the empty view and
        // keeps the current data.
        if (list.size != 0) {
            adapter.replaceData(list)
        } else {
            showEmptyView()
        }
    }

    override fun onEmpty(code: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        // Inflated with a null parent, so each empty result builds a fresh view.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

}
