/*
 * Base for screens built on the platform Activity. onCreate registers the screen in
 * BaseActivity.activities and sets the layout. It then runs beforeInitViews, initView, initData,
 * setupBackButton and onCreateFinished in that order, so every hook can already find views. The
 * status bar is reapplied on each onStart from two overridable values, and resumed follows
 * onResume and onPause.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

/**
 * 兼容旧版的基本Activity
 */
abstract class BaseOldActivity : Activity() {

    /**
     * Filled on the first successful lookup; ids that are not found are not stored and are
     * searched again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    var resumed = false

    abstract fun getLayoutId(): Int

    /**
     * 是否追踪该Activity
     */
    fun shouldTrackActivity(): Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldTrackActivity()) {
            BaseActivity.activities.add(this)
        }
        setContentView(getLayoutId())
        beforeInitViews()
        initView()

        initData()
        setupBackButton()

        onCreateFinished()

    }

    open fun beforeInitViews() {}

    open fun initView() {}

    open fun initData() {}

    open fun canSwipeBack(): Boolean = true

    open fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    // 设置返回按钮
    open fun setupBackButton() {
        // Only layouts with llBackTitle get a back action, and that view must be a LinearLayout.
        findCachedView(R.id.llBackTitle)?.let {
            (it as LinearLayout).setOnClickListener {
                finish()
            }
        }
    }

    open fun onCreateFinished() {}

    public override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    public override fun onResume() {
        super.onResume()
        resumed = true
    }

    public override fun onPause() {
        super.onPause()
        resumed = false
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removed whether or not it was added in onCreate.
        BaseActivity.activities.remove(this)
    }


    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    open fun isStatusBarLightMode(): Boolean = true

}
