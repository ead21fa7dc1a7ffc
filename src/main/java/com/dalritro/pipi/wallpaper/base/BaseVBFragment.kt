/*
 * Fragment base that inflates its ViewBinding in onCreateView and then, once the view exists, runs
 * initView followed by setupListeners. The ViewModel named by the second type argument is read by
 * reflection from the generic superclass and created lazily with NewInstanceFactory, so it needs a
 * no-argument constructor. Other view models come from providers scoped to the fragment or the
 * activity, each built on first use and then reused. View lookups by id are stored in viewCache,
 * which is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * desc：ViewBinding + ViewModel 的 Fragment 基类
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {

    private var fragmentViewModelProvider: ViewModelProvider? = null
    private var activityViewModelProvider: ViewModelProvider? = null
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    // 第二个泛型参数即 ViewModel 的类型
    val viewModel: VM by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>) }

    /**
     * Maps a view id to the view found for it; filled only by findCachedView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before setupListeners, so listeners can attach to views that initView has
        // prepared.
        initView()
        setupListeners()
    }

    abstract fun initView()

    open fun setupListeners() {
    }

    override fun onClick(v: View?) {

    }

    /**
     * 获取与Activity关联的ViewModel
     */
    open fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (activityViewModelProvider == null) {
            // requireActivity throws if the fragment is not attached. Otherwise the provider is
            // created once and reused.
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return (activityViewModelProvider as ViewModelProvider).get(modelClass)
    }


    /**
     * 获取与Fragment关联的ViewModel
     */
    open fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (fragmentViewModelProvider == null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return (fragmentViewModelProvider as ViewModelProvider).get(modelClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views means that, after the view is re-created, lookups search the
        // new hierarchy and do not return the destroyed views.
        clearViewCache()  // 统一的清理方法
    }

    open fun shouldRetainView(): Boolean = true

    // 统一的缓存查找方法
    open fun findCachedView(id: Int): View? {
        // The first call for an id misses the cache, searches the current view and stores the
        // match; later calls return the stored view. When the view is null or has no match, null
        // is returned and nothing is stored.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { cachedView ->
            viewCache[id] = cachedView
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }


}
