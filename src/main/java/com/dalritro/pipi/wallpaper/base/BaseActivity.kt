/*
 * Base class for the app's activities. onCreate adds the activity to a shared list, reads its page
 * tag from the intent, sets the layout from getLayoutId and then calls the overridable setup hooks
 * in a fixed order. onStart reapplies the status bar colour and light mode from overridable
 * getters. onPause and onResume keep the resumed flag current, and onDestroy drops the activity
 * from the list. Views can be looked up through a per-activity cache.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ActivityHelper
import unnamed.IntentChecker
import unnamed.StringDecoder
import unnamed.ViewCacheOwner

abstract class BaseActivity : AppCompatActivity(), ViewCacheOwner {

    var resumed: Boolean = false

    /**
     * 页面所属的pageTag，通过Intent传入
     */
    var pageTag = PageTag.UNKNOWN
        /**
         * The JVM names keep the property accessors from clashing with the explicit getPageTag
         * method, which would otherwise have the same JVM signature.
         */
        @JvmName("pageTagValue") get
        @JvmName("changePageTag") set

    fun getPageTag(): PageTag = pageTag

    /** The root of the page's layout, once it is set. */
    val rootView: View?
        get() = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    /**
     * A null lookup is not kept: getOrPut reads the stored null as missing and calls findViewById
     * again next time. A found view stays cached until clearViewCache is called, even if the
     * layout changes.
     */
    private val viewCache = HashMap<Int, View?>()

    /** The view with this id, looked up once and then kept. */
    override fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 是否需要记录Activity
     *
     * @return 是否需要记录Activity
     */
    fun shouldTrackActivity(): Boolean {
        return true
    }

    open fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * 点击返回标题栏时返回
     */
    open fun initBackTitle() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * 状态栏颜色，默认0
     *
     * @return 状态栏颜色，默认0
     */
    open fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * 状态栏是否为亮色模式，默认true
     *
     * @return 状态栏是否为亮色模式，默认true
     */
    open fun isStatusBarLightMode(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldTrackActivity()) {
            // The list grows in creation order, so getTopActivity returns the most recently
            // created activity that is not yet destroyed.
            activities.add(this)
        }
        // readPageTagIndex gives -1 when the intent has no such extra, and
        // ActivityHelper.pageTagOf turns the index into a PageTag.
        pageTag = ActivityHelper.pageTagOf(readPageTagIndex())
        // The layout is set before any hook runs, so every hook after it can find its views.
        setContentView(getLayoutId())
        initViews()
        initView()
        initData()
        initBackTitle()
        initListeners()
        initEvent()
        loadData()
        postData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // remove does nothing if the activity was never added.
        activities.remove(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The page is finished first, and MainActivity is then started only when IntentChecker
        // asks for it from this intent.
        if (IntentChecker.shouldOpenMain(intent)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    open fun initViews() {

    }

    open fun initView() {

    }

    open fun initData() {

    }

    open fun initEvent() {

    }

    /** Loads what the page shows, once its views are set up. */
    open fun loadData() {

    }

    /** Requests the page's data, once its views are set up. */
    open fun postData() {

    }

    /**
     * 初始化监听
     */
    open fun initListeners() {

    }

    /**
     * 动态设置状态栏
     */
    private fun applyStatusBar() {
        // This runs on every onStart, so a subclass whose getters change sees the new values the
        // next time the page starts.
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    private fun readPageTagIndex(): Int {
        return intent.getIntExtra(StringDecoder.decode(""), -1)
    }

    companion object {
        var activities = ArrayList<Activity>()

        /**
         * 获取最后加入的Activity
         */
        fun getTopActivity(): Activity? {
            // Returns null when no tracked activity exists; with [A, B] in the list it returns B.
            return if (activities.size > 0) activities[activities.size - 1] else null
        }
    }

}
