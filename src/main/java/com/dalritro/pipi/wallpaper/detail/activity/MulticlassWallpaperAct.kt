/*
 * Lets the user build a rotation of up to MAX_COUNT wallpapers in a three-column grid and hand it
 * to MulticlassWallpaperSetHelper. The list starts from the saved rotation plus whatever start()
 * queued in pendingBeans, and grows when a WallpaperAddedEvent arrives over EventBus. Every change
 * to the list is followed by showSlots(), which rebuilds the adapter's cells. The companion tracks
 * the open instance so that callers can check for room before opening the screen.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMapper
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.MultiWallpaperBean
import unnamed.StringCipher
import unnamed.WallpaperAddedEvent

/**
 * The multi-wallpaper rotation: up to ten video wallpapers that the live wallpaper switches between on a double
 * tap or every 1, 6 or 10 hours. Slots can be emptied and filled again (the recommend sheet), then the set applied.
 */
class MulticlassWallpaperAct : BaseActivity() {

    private val adapter = MulticlassAdapter()
    private val wallpapers = ArrayList<WallPaperBean>()

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun initViews() {
        // Set before anything else so that count() measures this screen's list while it is open.
        current = this
        EventBus.getDefault().register(this)
        MulticlassWallpaperSetHelper.getSavedBean()?.wallpapers?.let { wallpapers.addAll(it) }
        // Queued wallpapers come after the saved ones; one whose id is already present is skipped,
        // and any past the tenth are dropped.
        pendingBeans.forEach { add(it) }
        pendingBeans.clear()

        val list = findViewById<RecyclerView>(R.id.rcvMulticlass)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        // Slot positions match indices in wallpapers, since the placeholder cell comes last; the
        // check in remove() ignores a tap on the placeholder.
        adapter.setClickCallback(Callback2 { position -> remove(position) })
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].isOccupy) {
                DialogHelper.Builder(this).asCustom(RecommendWallpaperDialog(this)).show()
            }
        }
        showSlots()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        modeViews().forEach { (view, mode) ->
            view.setOnClickListener {
                // Picking a mode also turns auto-change on, whichever mode was saved before.
                MulticlassWallpaperSetHelper.setAutoMode(mode)
                MulticlassWallpaperSetHelper.setAutoChangeEnabled(true)
                showMode()
            }
        }
        showMode()
        findViewById<TextView>(R.id.tvApply).setOnClickListener { apply() }
    }

    private fun modeViews(): List<Pair<TextView, AutoMode>> = listOf(
        findViewById<TextView>(R.id.tvModeDoubleClick) to AutoMode.DOUBLE_CLICK,
        findViewById<TextView>(R.id.tvModeOneHour) to AutoMode.ONE_HOUR,
        findViewById<TextView>(R.id.tvModeSixHour) to AutoMode.SIX_HOUR,
        findViewById<TextView>(R.id.tvModeTenHour) to AutoMode.TEN_HOUR
    )

    private fun showMode() {
        val selected = MulticlassWallpaperSetHelper.getAutoMode()
        modeViews().forEach { (view, mode) -> view.isSelected = mode == selected }
    }

    private fun add(bean: WallPaperBean): Boolean {
        // An id already in the list counts as success without adding a second copy; for example,
        // adding id 7 twice leaves one entry and returns true both times.
        if (wallpapers.any { it.id == bean.id }) return true
        // False means the rotation is full: with 10 wallpapers, an eleventh is refused.
        if (wallpapers.size >= MAX_COUNT) return false
        wallpapers.add(bean)
        return true
    }

    private fun remove(position: Int) {
        if (position in wallpapers.indices) {
            wallpapers.removeAt(position)
            showSlots()
        }
    }

    // The wallpapers, then one empty slot to fill while there is room
    private fun showSlots() {
        val slots = ArrayList<WallPaperBean>(wallpapers)
        // For example, 3 wallpapers give 4 cells with the last one empty, while 10 wallpapers give
        // 10 cells and no empty one.
        if (slots.size < MAX_COUNT) slots.add(WallPaperBean().apply { isOccupy = true })
        adapter.setList(slots)
    }

    private fun apply() {
        if (wallpapers.isEmpty()) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        val bean = MultiWallpaperBean()
        // The copy keeps later removals on this screen from changing the bean that was handed
        // over.
        bean.wallpapers = ArrayList(wallpapers)
        // The rotation starts from its first wallpaper.
        bean.index = 0
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperAddedEvent) {
        // Whatever does not fit past MAX_COUNT is dropped; the grid is rebuilt once after the
        // whole batch.
        event.wallpapers.forEach { add(it) }
        showSlots()
    }

    @Deprecated("The live-wallpaper chooser answers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The success flow runs only for request code 50005, and only if the video live wallpaper
        // really became active.
        if (requestCode == 50005 && WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            WallPaperModuleHelper.handleSetSuccessFlow(
                this, SetSuccessScene.MULTICLASS_WALLPAPER, wallpapers.firstOrNull(), ActivityMapper.getPageTag(this)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cleared only when it still points at this instance, so a newer screen opened meanwhile
        // keeps its entry.
        if (current === this) current = null
        // The callback runs once and is then dropped, so it does not fire again for a later
        // screen.
        destroyCallback?.invoke()
        destroyCallback = null
    }

    companion object launcher {
        const val MAX_COUNT = 10

        private var current: MulticlassWallpaperAct? = null
        private val pendingBeans = ArrayList<WallPaperBean>()
        private var destroyCallback: (() -> Unit)? = null

        /**
         * The open screen's list counts first, then the saved rotation, then 0. For example, with
         * 8 saved and no screen open, isAllowed(3) gives 8 + 3 = 11 > 10, which is false.
         */
        private fun count(): Int =
            current?.wallpapers?.size ?: MulticlassWallpaperSetHelper.getSavedBean()?.wallpapers?.size ?: 0

        /** There is room for n more wallpapers in the rotation. */
        fun isAllowed(n: Int): Boolean = count() + n <= MAX_COUNT

        /** As isAllowed, telling the user when the rotation is full. */
        fun checkLogin(n: Int): Boolean {
            val allowed = isAllowed(n)
            if (!allowed) ToastUtils.showShort(StringCipher.decrypt(""))
            return allowed
        }

        fun setDestroyCallback(callback: () -> Unit) {
            destroyCallback = callback
        }

        /** Opens the rotation with a wallpaper to add. */
        fun start(context: Context, bean: WallPaperBean) = start(context, arrayListOf(bean), PageTag.UNKNOWN)

        fun startWallpaper(activity: Activity, bean: WallPaperBean) = start(activity, bean)

        /** Opens the full rotation, where a slot must be emptied for the wallpaper. */
        fun startWithBean(activity: Activity, bean: WallPaperBean) = start(activity, bean)

        fun start(context: Context, list: List<WallPaperBean>, pageTag: PageTag) {
            // The queue holds only the latest request; initViews reads it and then empties it.
            pendingBeans.clear()
            pendingBeans.addAll(list)
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            ActivityMapper.attachTag(intent, pageTag)
            // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
