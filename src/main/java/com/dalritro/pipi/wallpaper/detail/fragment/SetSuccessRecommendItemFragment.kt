/*
 * Shows a two-column grid of recommended items for a given source and scene, and passes taps on to
 * a listener. Callers set bean, listener, source and scene before the views and data are
 * initialised. loadData turns the scene into a type string and asks WallpaperApi for a list using
 * the source, that type and the bean's execId. The callback hides the loading view and fills the
 * adapter.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.ItemClickCallback
import unnamed.StringCipher
import unnamed.WallpaperApi

class SetSuccessRecommendItemFragment: BaseFragment() {

    var bean: BaseBean? = null

    var listener: ItemClickCallback? = null

    private var repository = WallpaperApi()


    /**
     * Built on first access, so the adapter keeps the source held at that moment. initViews
     * reaches it first, so a later setDataSource call does not reach the adapter.
     */
    private val adapter by lazy {
        SetSuccessRecommendListAdapter(source)
    }

    private var source = ""

    //场景
    private var scene = SetSuccessScene.DYNAMIC_WALLPAPER

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_success_recommend_item
    }
    override fun initViews() {
        super.initViews()
        // The second argument is the span count, so items fill two columns per row.
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // The position indexes the adapter's current data, which showList replaced wholesale. The
        // tapped item is cast to BaseBean and sent with this fragment's source.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position] as BaseBean
            listener?.onItemClick(bean,source)
        }
    }

    fun setDataSource(source:String){
        this.source = source
    }

    fun getSource(): String {
        return source
    }

    override fun loadData() {
        super.loadData()
        // With no bean set, no request is made and the loading view stays visible.
        bean?.let { item ->
            val type = when(getScene()){
                SetSuccessScene.DYNAMIC_WALLPAPER->{
                    StringCipher.decrypt("")
                }
                SetSuccessScene.TEXT_LOCK->{
                    StringCipher.decrypt("")
                }
                SetSuccessScene.DECORATE_WALLPAPER->{
                    StringCipher.decrypt("")
                }
                SetSuccessScene.DESKTOP_THEME->{
                    StringCipher.decrypt("")
                }
                else->{
                    ""
                }
            }
            // A null list is ignored, which leaves the loading view shown and the previous list in
            // place.
            repository.fetchWallpapers(getSource(), type, item.execId) { list: List<BaseBean>? ->
                if (list != null) {
                    showList(list)
                }
            }
        }
    }

    private fun showList(list:List<BaseBean>){
        // The synthetic loading lookup needs the fragment view. If the callback arrives after the
        // view is gone, only this step is skipped and the adapter still gets the list.
        if (view != null) loading.visibility = View.GONE
        adapter.setList(list)
    }

    fun setScene(scene: SetSuccessScene){
        this.scene = scene
    }

    fun getScene(): SetSuccessScene {
        return scene
    }

}
