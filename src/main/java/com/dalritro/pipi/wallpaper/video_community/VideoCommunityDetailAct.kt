/*
 * Shows a vertically paging, full-screen list of community videos that starts at a chosen index.
 * The index and list arrive through a static companion field, which launch fills before starting
 * the activity. initViews copies them out, and initData sets up the RecyclerView with a
 * PagerSnapHelper so one item snaps into place, shows a thumbnail preview, scrolls to the index
 * and later starts playback. Each time scrolling settles, trackPlayback reports events for the
 * video that was playing, then moves position to the newly visible item and plays it. Start, stop
 * and destroy callbacks pass playback control on to the adapter.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCipher

class VideoCommunityDetailAct : BaseActivity() {
    /**
     * Index of the item shown; set from the payload in initViews and updated in trackPlayback
     * after each settled scroll.
     */
    var position = 0
    /**
     * Replaced by the payload list in initViews before initData hands it to the adapter.
     */
    var videoList = arrayListOf<VideoCommunityBean>()
    var adapter = VideoCommunityDetailListAdapter(this)

    @Keep
    data class DataBean(
            var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    /**
     * Order matters: both events are built from the bean the adapter still reports as playing, so
     * they describe the video being left, before playCurrent switches to the new one.
     */
    private fun trackPlayback() {
        adapter.getPlayingBean()?.let { bean ->
            EventTracker.trackEvent(
                    StringCipher.decode(""),
                    EventTracker.buildEvent(
                            sourceType = StringCipher.decode(""),
                            mediaType = StringCipher.decode(""),
                            actionName = StringCipher.decode(""),
                            mediaId = bean.videoId.orEmpty(),
                            sourceTypes = adapter.joinSourceTypes(bean),
                            configIds = adapter.joinConfigIds(bean)
                    )
            )
        }
        adapter.getPlayingBean()?.let { bean ->
            val startTime = bean.startTime
            val currentTime = System.currentTimeMillis()
            Tag.log(StringCipher.decode("") + bean.videoId +
                    StringCipher.decode("") + TimeUtils.millis2String(currentTime) +
                    StringCipher.decode("") + TimeUtils.millis2String(startTime))
            // A startTime of 0 is treated as never started, and a clock that went backwards is
            // skipped. Example: start 10,000 ms, now 25,500 ms gives 15 seconds, because integer
            // division truncates.
            if (startTime != 0L && currentTime > startTime) {
                // watched duration in seconds
                val duration = (currentTime - startTime) / 1000
                EventTracker.trackEvent(
                        StringCipher.decode(""),
                        EventTracker.buildEvent(
                                sourceType = StringCipher.decode(""),
                                mediaType = StringCipher.decode(""),
                                elementName = StringCipher.decode(""),
                                actionName = StringCipher.decode(""),
                                mediaId = bean.videoId.orEmpty(),
                                duration = duration.toString(),
                                sourceTypes = adapter.joinSourceTypes(bean),
                                configIds = adapter.joinConfigIds(bean)
                        )
                )
            }
        }
        // Returns -1 when no item is fully visible, for example partway through a snap; position
        // and playback are then left unchanged.
        val pos = (rcvList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (pos == -1) return
        position = pos
        Tag.log(StringCipher.decode("") + pos)
        adapter.playCurrent()
    }

    override fun initData() {
        super.initData()
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.layoutManager = manager
        rcvList.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(rcvList)
        adapter.setList(videoList)
        // Relies on initViews having filled videoList. An index outside the list, including the
        // empty list used when no payload was set, closes the activity.
        val bean = videoList.getOrNull(position) ?: return finish()
        Glide.with(this).load(bean.thumbUrl).into(imgPreView)
        rcvList?.scrollToPosition(position)
        // Playback starts 300 ms after the scroll request, and the thumbnail covers the list until
        // then.
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            adapter.playCurrent()
        }, 300)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgClose.setOnClickListener {
            // Reports an event for the current video, if any, before the screen closes.
            adapter.getPlayingBean()?.let { bean ->
                EventTracker.trackEvent(
                        StringCipher.decode(""),
                        EventTracker.buildEvent(
                                sourceType = StringCipher.decode(""),
                                mediaType = StringCipher.decode(""),
                                elementName = StringCipher.decode(""),
                                actionName = StringCipher.decode(""),
                                mediaId = bean.videoId.orEmpty(),
                                sourceTypes = adapter.joinSourceTypes(bean),
                                configIds = adapter.joinConfigIds(bean)
                        )
                )
            }
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every idle state, including the one after each snap, so a single swipe
                // triggers one report-and-play cycle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackPlayback()
                }
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun initViews() {
        super.initViews()
        // A missing payload falls back to index 0 and an empty list, which makes initData finish
        // the activity.
        position = currentBean?.pos ?: 0
        videoList = currentBean?.list ?: arrayListOf()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    companion object {
        /**
         * Static holder for one pending payload; each launch overwrites it, and nothing in this
         * class clears it.
         */
        private var currentBean: DataBean? = null

        fun getBean(): DataBean? {
            return currentBean
        }

        fun launch(context: Context, bean: DataBean) {
            // Set before startActivity so the new instance finds the payload when initViews runs.
            setBean(bean)
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }

        fun setBean(bean: DataBean?) {
            currentBean = bean
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release its playback resources when the activity ends.
        adapter.destroy()
    }

    override fun onStart() {
        super.onStart()
        adapter.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlayback()
    }

}
