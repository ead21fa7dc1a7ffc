/*
 * Base class for fragments. onCreateView inflates getLayoutId, and onViewCreated runs the setup
 * hooks, some of them only on the first view creation. The initialized flag outlives a destroyed
 * view. So when the view is recreated, initViews and initData run again, while onFirstVisible,
 * loadData, initListeners and postData do not. The view cache belongs to the current view and is
 * emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.ViewCacheOwner

abstract class BaseFragment : Fragment(), ViewCacheOwner {
    var initialized: Boolean = false
    var userVisible: Boolean = false

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    /**
     * 初始化View 和 加载数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialized is only set at the end, so on first creation the order is onFirstVisible,
        // initViews, initData, loadData, initListeners, postData.
        if (!initialized) {
            onFirstVisible()
        }

        initViews()
        initData()

        if (!initialized) {
            loadData()
            initListeners()
            postData()
        }

        initialized = true
    }

    open fun initData() = Unit

    open fun initViews() = Unit

    open fun loadData() = Unit

    /** Requests the page's data, once its views are set up (as BaseActivity does). */
    open fun postData() = Unit

    open fun initListeners() = Unit

    /**
     * 仅在[onViewCreated]内调用
     */
    open fun onFirstVisible() = Unit

    open fun onVisibleChanged() = Unit

    open fun onPageHidden() = Unit

    open fun onPageShown() = Unit

    private val viewCache = HashMap<Int, View?>()

    /** The view with this id in the fragment's view, looked up once and then kept. */
    override fun findCachedView(id: Int): View? {
        // Returns null before onCreateView or after onDestroyView, without caching anything.
        val root = view ?: return null
        return viewCache.getOrPut(id) { root.findViewById(id) }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /** The fragment's view, while it has one. */
    val rootView: View?
        get() = view

    open fun logClassName() {
        Tag.fallbackTag(StringDecoder.decode("") + this::class.java.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would be served views cached from the destroyed one.
        clearViewCache()
    }

}
