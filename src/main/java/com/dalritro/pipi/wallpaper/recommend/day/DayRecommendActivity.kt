/*
 * Shows a paged list of daily wallpaper recommendations with pull-to-refresh and load-more. It
 * asks HomePresenter for one page at a time through initListeners. Results come back through the
 * DayRecommendView callbacks and are handed to RecommendTimeAdapter. The page counter is the only
 * shared paging state: refresh resets it to 1, and a non-empty result advances it. Page 1 replaces
 * the adapter's data, while later pages are appended.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

import kotlinx.android.synthetic.main.activity_day_recommend.*

import unnamed.AuthorLoadMoreListener
import unnamed.DayRecommendView
import unnamed.EventTracker
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringCipher
import unnamed.UserSessionManager

import org.json.JSONException
import org.json.JSONObject

class DayRecommendActivity : BaseActivity(), DayRecommendView {
    private val timeAdapter: RecommendTimeAdapter = RecommendTimeAdapter()
    private var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request. For example, after page 1 returns ten days, page becomes 2, so the
     * next load-more asks for page 2. A failed request or an empty result leaves it unchanged.
     */
    private var page: Int = 1

    companion object {
        /**
         * Finds the push payload in the intent's data string, or else in a string extra. It then
         * reads a boolean from a nested JSON object in that payload, defaulting to false. A
         * missing payload, a missing key or malformed JSON also gives false.
         */
        fun isPushIntent(intent: Intent): Boolean {
            var pushBody = intent.dataString
            if (TextUtils.isEmpty(pushBody) && null != intent.extras) {
                pushBody = intent.extras?.getString(StringCipher.decrypt(""))
            }
            try {
                if (!TextUtils.isEmpty(pushBody) && JSONObject(pushBody).has(StringCipher.decrypt(""))) {
                    val msg = JSONObject(pushBody).getJSONObject(StringCipher.decrypt(""))
                    if (null != msg) {
                        return msg.optBoolean(StringCipher.decrypt(""), false)
                    }
                }
            } catch (e: JSONException) {
            }
            return false
        }

        /**
         * The boolean is stored under a keyed extra so the started screen can tell whether it was
         * opened from a push.
         */
        fun start(context: Context, isFromPush: Boolean = false) {
            val starter = Intent(context, DayRecommendActivity::class.java)
            starter.putExtra(StringCipher.decrypt(""), isFromPush)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_day_recommend

    override fun initViews() {
        super.initViews()
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt("")
            )
        )
        // Registers this screen as the presenter's receiver before any page is requested, so
        // results and failures reach the callbacks below.
        presenter.attachDayRecommendCallback(this)
        timeAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, getDefaultText())
        // Makes the load-more module start the next request when the list is one item from its
        // end, rather than only at the very last item.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMoreRequested(this)
        }
        timeRecyclerView.adapter = timeAdapter
    }

    override fun initData() {
        super.initData()
        timeRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        UserSessionManager.checkSession(context = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener { refreshLayout ->
            onRefreshRequested(this, refreshLayout)
        }
    }

    override fun initBackTitle() {
        imgBack?.setOnClickListener {
            onBackClicked(this, it)
        }
    }

    override fun initListeners() {
        // Requests whatever page the counter holds; refresh and load-more both go through here
        // after adjusting page.
        presenter.loadFeaturedWallPapers(page)
    }

    /**
     * A failure on page 1 leaves nothing to show, so the progress dialog and refresh spinner are
     * stopped and an empty view with a message is shown. On later pages the already loaded items
     * stay. Load-more is marked complete so it can try the same page again.
     */
    override fun onLoadFailed(errorCode: Int) {
        if (page == 1) {
            UserSessionManager.dismissProgressDialog(this)
            finishRefreshSafely()
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            timeAdapter.setEmptyView(emptyView)
        } else {
            finishRefreshSafely()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDayRecommendLoaded(data: DayRecommendListBean) {
        // Adapter and view updates are posted to the main thread whatever thread the presenter
        // calls back on.
        runOnUiThread {
            handleRecommendList(this, data)
        }
    }

    private fun onBackClicked(activity: DayRecommendActivity, view: View) {
        activity.onBackPressed()
    }

    private fun onRefreshRequested(activity: DayRecommendActivity, refreshLayout: RefreshLayout) {
        // Starting again from the first page makes handleRecommendList replace the list instead of
        // appending to it.
        activity.page = 1
        activity.initListeners()
    }

    private fun onLoadMoreRequested(activity: DayRecommendActivity) {
        activity.initListeners()
    }

    private fun handleRecommendList(activity: DayRecommendActivity, data: DayRecommendListBean) {
        UserSessionManager.dismissProgressDialog(activity)
        // A result with no list is ignored entirely, and the page counter is not changed.
        data.list ?: return
        if (activity.page == 1) {
            activity.finishRefreshSafely()
            val list = data.list
            if (null != list && list.size > 0) {
                // Marks the newest day as type 1 so RecommendTimeAdapter binds it with the
                // current-day layout, while every other day keeps its own type.
                list[0].type = 1
            }
            activity.timeAdapter.setList(data.list)
        } else {
            activity.timeAdapter.addData(data.list!!)
        }
        // An empty page tells the load-more module that no more data exists. Any other page
        // advances the counter so the next request fetches the following page.
        if (data.list!!.isEmpty()) {
            activity.timeAdapter.loadMoreModule.loadMoreEnd()
        } else {
            activity.page++
            activity.timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun getEmptyMessage(): String {
        return StringCipher.decrypt("")
    }

    private fun getDefaultText(): String {
        return StringCipher.decrypt("")
    }

    /**
     * Exceptions thrown by finishRefresh are swallowed so that a failure there cannot stop the
     * rest of the load handling.
     */
    private fun finishRefreshSafely() {
        try {
            refreshDayRecommend.finishRefresh()
        } catch (e: Exception) {

        }
    }

}
