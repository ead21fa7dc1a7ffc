/*
 * Shows a bottom popup that lists audio items and keeps each row's play and download state in step
 * with EventBus events. setAudioList wraps each DesktopAudioBean in an AudioItem and hands the
 * list to HotAudioAdapter. The two subscribers find a row by voiceId, update its flags and redraw
 * the list. The popup is subscribed only between onShow and onDismiss, so events posted while it
 * is hidden are not applied. Taps on a row's apply button go to the caller's PlayCallback behind a
 * click lock, which reloadAdapter and clearAdapterSelection release.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioItem
import unnamed.AudioProgressEvent
import unnamed.AudioStateEvent
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCipher

/**
 * 桌面组件热门音频列表弹框
 */
@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.PlayCallback) :
    BaseBottomPopupView(context) {

    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dataBean: AudioStateEvent) {
        // Only the first row with a matching voiceId is updated; an event for a voiceId not in the
        // list is ignored.
        val findItem = adapter.data.firstOrNull {
            it.bean.voiceId == dataBean.voiceId
        } ?: return

        // State 3 marks the row as playing and state 4 clears it. Any other state leaves the flag
        // unchanged but still redraws the list below.
        when (dataBean.state) {
            3 -> findItem.isPlaying = true

            4 -> findItem.isPlaying = false
        }

        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioProgressEvent(dataBean: AudioProgressEvent) {
        val findItem = adapter.data.firstOrNull {
            it.bean.voiceId == dataBean.voiceId
        } ?: return

        // A failed download only clears the downloading flag and keeps the last reported progress.
        if (dataBean.isFailed) {
            findItem.isDownloading = false
            adapter.notifyDataSetChanged()
            return
        }

        // Progress below 100 keeps the row downloading: 40 stores 40 with downloading true, while
        // 100 ends it.
        findItem.isDownloading = dataBean.progress < 100
        findItem.progress = dataBean.progress
        adapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_desktop_hot_audio

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                widgetId = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            )
        )
        // Registration happens on each show and is paired with the unregister in onDismiss.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Releases the adapter's click lock before dismissing, so the next tap on an apply button is
     * accepted again.
     */
    fun reloadAdapter() {
        adapter.unlockClick()
        dismiss()
    }

    fun clearAdapterSelection() {
        adapter.unlockClick()
    }

    fun setAudioList(data: ArrayList<DesktopAudioBean>) {
        val datas:ArrayList<AudioItem> = ArrayList()
        datas.addAll(data.map {
            AudioItem(it)
        })
        adapter.setList(datas)
    }

    inner class HotAudioAdapter : BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * Set by the first apply tap and kept until unlockClick, so further taps on any row are
         * ignored until the lock is released.
         */
        private var clickLocked = false

        fun lockClick() {
            clickLocked = true
        }

        fun unlockClick() {
            clickLocked = false
        }

        override fun convert(holder: BaseViewHolder, item: AudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            Glide.with(context).load(item.bean.iconUrl ?: "").into(holder.itemView.findViewById<ImageView>(R.id.ivCover))

            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = playCallback
            // The listener is set again on each bind, so a recycled holder always acts on the item
            // it currently shows.
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (clickLocked) return@setOnClickListener
                lockClick()
                playCallback.onCancel(item.bean)
            }
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).bindAudio(item)
        }
    }
}
