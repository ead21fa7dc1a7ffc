/*
 * Shows a horizontal row of recommended wallpapers in a home-screen section. start sets the click
 * handlers, then registers this holder with a HomePresenter and asks it to load recommendations.
 * The presenter answers through showWallPapers, which attaches the shared head adapter and fills
 * it with the list.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

class DayRecommendHomeHolder(val context: Context, val view: View): DayRecommendView {

    private var presenter: HomePresenter = HomePresenter()

    private var headAdapter: DayRecommendHeadAdapter = DayRecommendHeadAdapter()

    /**
     * Listeners are set before loading, so the item handler is in place before any data can
     * arrive.
     */
    fun start() {
        setListeners()
        bindPresenter()
    }

    private fun bindPresenter() {
        presenter.bindRecommendCallback(this)
        presenter.loadWallPaperRecommend()
    }

    private fun setListeners() {
        view.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {
            DayRecommendActivity.start(context)
        }
        // position indexes the adapter's current data, so the detail screen opens on the tapped
        // wallpaper, and the statistics report uses that same wallpaper's id.
        headAdapter.setOnItemClickListener { adapter, view, position ->
            DetailPresenter.showDetail(context, ImageListArgs(adapter.data as ArrayList<WallPaperBean>, position), pageTag = PageTag.DAY_RECOMMEND)
            WallPaperModuleHelper.reportStatistics(4, (adapter.data as ArrayList<WallPaperBean>)[position].id)
        }
    }

    /**
     * Each call reassigns the layout manager and adapter, and setList replaces any earlier list.
     */
    override fun showWallPapers(datas: ArrayList<WallPaperBean>) {
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).adapter = headAdapter
        headAdapter.setList(datas)
    }

    override fun onError(code: Int) {}

}
