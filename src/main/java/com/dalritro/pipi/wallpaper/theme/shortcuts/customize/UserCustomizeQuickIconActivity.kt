/*
 * Lets the user build rows that pair a chosen app with a themed name and icon, and turns the
 * finished rows into shortcut entries. The adapter's data list is the shared state: the
 * onItemChanged and onOriginalClear callbacks edit rows in place, and the footer's add button
 * appends blank rows through initListeners. The save button filters rows through isBeanComplete
 * and passes the survivors to ShortcutsManager.setQueue. initViews must run before initBackTitle,
 * because the footer it inflates is read there with !!, and the registrations made in initViews
 * are undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdapterActionListener
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.PreferenceFlags
import unnamed.ShortcutEvent
import unnamed.StringDecoder
import unnamed.WidgetGuideHelper

/**
 * 自定义应用快捷方式页面
 */
class UserCustomizeQuickIconActivity : BaseActivity(), AdapterActionListener {

    /**
     * Holds the row data; every callback below looks up a bean by position, mutates that bean and
     * then refreshes the whole list.
     */
    private val customizeAdapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer that holds the add button. It is set in initViews and dereferenced with !!
     * afterwards, so it must not be read before initViews has run.
     */
    private var loadMoreView: View? = null

    // 判断各项是否都已填写
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        // A row counts as complete only when all five fields are present, including the original
        // app name, which saveShortcuts does not copy. Empty strings fail the same way null does.
        if (TextUtils.isEmpty(bean.appPackName)) {
            return false
        }

        if (TextUtils.isEmpty(bean.themeAppName)) {
            return false
        }

        if (TextUtils.isEmpty(bean.appName)) {
            return false
        }

        if (bean.themeAppIcon == null) {
            return false
        }

        if (bean.appIcon == null) {
            return false
        }

        return true
    }

    /**
     * 保存用户开启的快捷方式
     */
    private fun saveShortcuts() {
        val shortcutsList: MutableList<AppInfoBean> = ArrayList()
        customizeAdapter.data
            .forEach {
                // Incomplete rows are skipped rather than failing the save: with three rows, one
                // of them missing its icon, two entries are queued.
                if (!isBeanComplete(it)) return@forEach
                // 保存数据，使用快捷方式需要的数据
                val appInfoBean = AppInfoBean()
                appInfoBean.themeId = System.currentTimeMillis()
                appInfoBean.label = it.themeAppName!!
                appInfoBean.packageName = it.appPackName!!
                // The themed bitmap is wrapped with the activity's resources so the entry carries
                // it as a Drawable.
                appInfoBean.icon = BitmapDrawable(resources, it.themeAppIcon)
                shortcutsList.add(appInfoBean)
            }

        // 至少一个小于1， 不让保存
        if (shortcutsList.size < 1) {
            // With zero complete rows a toast is shown and nothing reaches ShortcutsManager.
            ToastUtils.showShort(StringDecoder.decrypt(""), *arrayOf<Any>())
            return
        }

        ShortcutsManager.setQueue(shortcutsList)
    }

    private fun loadTutorial() {
        // The dialog path runs only when PreferenceFlags.isAdShown() returns true; otherwise the
        // tutorial frame keeps the visibility set by the layout.
        if (PreferenceFlags.isAdShown()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            DialogHelper.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(CustomizeIconDialog(this, {
                    // A true result plays the end animation and hides it once it finishes; a false
                    // result shows the tutorial frame that was hidden above, so the guide can be
                    // reopened from it.
                    if (it) {
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                            View.VISIBLE
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(
                            object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                                        View.GONE
                                }
                            }
                        )
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                    } else {
                        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =
                            View.VISIBLE
                    }
                }))
                .show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Undoes both registrations made in initViews before the activity is torn down.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus delivers ShortcutEvent on the main thread; the handler only records a tracking
     * event and leaves the rows untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShortcutEvent) {
        EventTracker.trackEvent(
            StringDecoder.decrypt(""),
            EventTracker.copy(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            )
        )
    }

    override fun onStart() {
        // Fires on every start, so returning to the activity records the event again.
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decrypt(""),
            EventTracker.copy(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                contentName = StringDecoder.decrypt("")
            )
        )
    }

    override fun onItemChanged(position: Int, bean: CustomizeQuickBean) {
        // Position must be a valid index into the adapter data, or the lookup throws.
        val oldBean = customizeAdapter.data[position]
        // Only non-empty fields overwrite the stored row, so a bean that carries just a new icon
        // keeps the existing package and names.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            oldBean.appPackName = bean.appPackName
        }

        if (bean.themeAppIcon != null) {
            oldBean.themeAppIcon = bean.themeAppIcon
        }

        if (!TextUtils.isEmpty(bean.themeAppName)) {
            oldBean.themeAppName = bean.themeAppName
        }

        if (!TextUtils.isEmpty(bean.appName)) {
            oldBean.appName = bean.appName
        }

        if (bean.appIcon != null) {
            oldBean.appIcon = bean.appIcon
        }

        // The full list is redrawn because any of the five fields may have changed.
        customizeAdapter.notifyDataSetChanged()
    }

    override fun onOriginalClear(position: Int) {
        // The row is blanked but stays in the list, so the row count is unchanged and the row
        // fails isBeanComplete until it is filled again.
        val oldBean = customizeAdapter.data[position]
        oldBean.appPackName = null
        oldBean.appIcon = null
        oldBean.appName = StringDecoder.decrypt("")
        oldBean.beenSelected = false
        oldBean.themeAppIcon = null
        oldBean.themeAppName = StringDecoder.decrypt("")
        customizeAdapter.notifyDataSetChanged()
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // Inflated without a parent and attached as the adapter footer, so the add button follows
        // the last row.
        loadMoreView = LayoutInflater.from(this)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        customizeAdapter.addFooterView(loadMoreView!!)
        customizeAdapter.setActivity(this)

    }

    override fun initData() {
        super.initData()
        // Rows are laid out vertically in list order.
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).layoutManager =
            linearLayoutManager
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter = customizeAdapter
        // The hint is underlined; its click listener, which opens the permission dialog, is set in
        // initBackTitle.
        SpanUtils.with(findViewById<TextView>(R.id.hintTextView))
            .append(StringDecoder.decrypt(""))
            .setUnderline()
            .create()
        // Runs after the adapter is attached, so the list is already in place behind any guide
        // dialog.
        loadTutorial()
    }

    override fun initListeners() {
        val list: MutableList<CustomizeQuickBean> = mutableListOf()

        list.add(CustomizeQuickBean())
        // With one row or none, the adapter is replaced by two blank rows; otherwise the local
        // list is discarded and one blank row is appended. For example, an empty adapter gets two
        // rows, and the next tap on add makes three.
        if (customizeAdapter.data.size <= 1) {
            list.add(CustomizeQuickBean())
        customizeAdapter.setList(list)
    } else {
        customizeAdapter.addData(CustomizeQuickBean())
    }

}

    override fun initBackTitle() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        // 保存按钮
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decrypt(""),
                EventTracker.copy(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )
            // Tracking is sent before validation, so it fires even when saveShortcuts refuses to
            // save.
            saveShortcuts()
        }

        // 添加一项
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decrypt(""),
                EventTracker.copy(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )
            // Reuses initListeners to add rows; once the adapter holds two or more rows, each tap
            // appends exactly one.
            initListeners()
        }

        // Opens the shortcut permission dialog, built without the dismissOnBackPressed(false) used
        // for the guide dialog.
        findViewById<TextView>(R.id.hintTextView).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decrypt(""),
                EventTracker.copy(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )

            // 权限弹窗
            DialogHelper.Builder(this)
                .asCustom(RequestShortcutPermissionDialog(this))
                .show()
        }

        // 点击教程提示，打开引导
        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decrypt(""),
                EventTracker.copy(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )
            // Reopens the guide from the tutorial frame, which loadTutorial shows again when the
            // first guide dialog returns false.
            WidgetGuideHelper.showGuide(this, true)
        }
    }

}
