/*
 * Shows a horizontal list of previously set 3D wallpapers and reloads it whenever a HasSet3DEvent
 * is posted. initListeners asks the WallPaperPresenter for the list, and results come back through
 * onGravityList or onEmpty. An empty result puts an inflated empty layout on the adapter. Tapping
 * any item opens HasSetHistoryActivity with the integer 3 as its extra.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HasSet3DEvent
import unnamed.StringCipher
import unnamed.WallPaperPresenter
import unnamed.WallPaperView3D

class Item4MineHasSet3DFragment : BaseFragment(), WallPaperView3D {

    /**
     * Created lazily on first use, so initViews, loadData and the result callbacks all share one
     * instance.
     */
    val adapter by lazy { HasSet3DListAdapter() }
    private val presenter by lazy { WallPaperPresenter(this) }

    var dataType = 0

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Subscribing here means refresh events are received only after the fragment first becomes
        // visible, until onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(evt: HasSet3DEvent) {
        // Any HasSet3DEvent, whatever it carries, reruns initListeners, which requests the list
        // again.
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun withDataType(dataType: Int): Item4MineHasSet3DFragment {
        this.dataType = dataType
        return this
    }


    override fun loadData() {
        super.loadData()
        // Every item, whatever its position, opens the same history screen with the same extra.
        adapter.setOnItemClickListener { adt, view, position ->
            val i = Intent(requireContext(), HasSetHistoryActivity::class.java)
            i.putExtra(StringCipher.decrypt(""), 3)
            startActivity(i)
        }
    }


    override fun initListeners() {
        super.initListeners()
        // Passes the fixed arguments 1 and 3; the answer arrives through onGravityList or onEmpty.
        presenter.loadHasSet3D(1, 3)
    }

    override fun initViews() {
        super.initViews()
        // When the fragment has no context, this is skipped and rcvList gets neither a layout
        // manager nor an adapter.
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun getLayoutId() = R.layout.fragment_item_4_mine_has_set

    override fun onGravityList(list: ArrayList<GravityBean>) {
        // A non-empty list replaces all adapter data. An empty one leaves the current data
        // untouched and only sets the empty view.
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
