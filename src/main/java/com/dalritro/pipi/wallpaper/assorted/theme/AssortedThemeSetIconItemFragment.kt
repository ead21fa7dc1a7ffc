/*
 * Shows a theme's apps in a four-column grid, lets the user pick the enabled entries and requests
 * shortcuts for them. postData sorts the theme's apps off the main thread, flagging which ones
 * match the installed apps reported by ShortcutsManager, then gives the list to the adapter and
 * selects every enabled entry. The install button copies the selected items, loads each icon
 * through Glide and queues the copies with ShortcutsManager once every icon has arrived. The
 * select-all group and the adapter's own item clicks both write the same select flag on the
 * adapter's items.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Action1
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

/**
 * 主题图标设置列表
 */
class AssortedThemeSetIconItemFragment : BaseFragment() {

    val adapter by lazy { IconListAdapter() }
    /**
     * Holds the theme whose apps are listed; setTheme must set it before postData reads it, and
     * its id is sent with every tracked click.
     */
    private var tabPosition: ThemeBean? = null

    /**
     * Select-all state flipped by toggleSelectAll; it starts false, so the first toggle after
     * loading selects every enabled app.
     */
    private var listDataHelper = false // 默认没有全选

    /**
     * 设置主题item类型
     */
    fun setTheme(bean: ThemeBean?) {
        this.tabPosition = bean
    }

    /**
     * 获取主题item类型
     */
    fun getTheme(): ThemeBean? = tabPosition

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        SpanUtils.with(tvGuide).append(StringDecoder.decrypt("")).setUnderline().create()
    }

    override fun postData() {
        super.postData()
        // Sorting queries the installed apps, so it runs in the background and only the adapter
        // update returns to the main thread.
        runInBackground {
            val tabPosition = getTheme()
            val apps: List<AppInfoBean>? = tabPosition?.apps
            val newApps = sortByEnable(apps)
            runOnMainThread {
                // setList replaces the adapter data, so the toggle that follows acts on the
                // freshly sorted items; with listDataHelper still false it turns selection on and
                // shows the chosen image.
                adapter.setList(newApps)
                // 加载完数据后切换全选状态
                toggleSelectAll()
            }
        }

    }

    override fun initData() {
        super.initData()
        // 安装按钮
        tvInstallIcon.setOnClickListener {
            EventTracker.track(StringDecoder.decrypt(""),
                EventTracker.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    theme = (tabPosition?.id ?: "").toString()))
            installSelectedIcons()
        }
        // 全选按钮
        gpAllSelect.setGroupClickListener {
            EventTracker.track(StringDecoder.decrypt(""),
                EventTracker.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    theme = (tabPosition?.id ?: "").toString()))
            toggleSelectAll()
        }
        // 引导
        tvGuide.setOnClickListener {
            EventTracker.track(StringDecoder.decrypt(""),
                EventTracker.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    theme = (tabPosition?.id ?: "").toString()))
            // Opens the shortcut permission dialog as a custom dialog view.
            DialogBuilder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 安装选中的图标
     */
    private fun installSelectedIcons() {
        val selectedApps = getSelectedApps()
        // With nothing selected, only a toast is shown and nothing is queued.
        if (selectedApps.size > 0) {
            // Queueing waits until loadIcons has attached a drawable to every copy, so
            // ShortcutsManager receives items whose icon field is filled.
            loadIcons(selectedApps) {
                ShortcutsManager.setQueue(selectedApps)
            }
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    /** 根据是否可点击设置排序 */
    private fun sortByEnable(apps: List<AppInfoBean>?): MutableList<AppInfoBean> {
        // Splits the apps into those whose package appears among ShortcutsManager's installed apps
        // and the rest, setting enable2Set on each. It returns the enabled ones first, keeping the
        // original order inside each group: for A (present), B (absent), C (present) the result is
        // A, C, B. A null list gives an empty list.
        val enableList = mutableListOf<AppInfoBean>()
        val disEnabledList = mutableListOf<AppInfoBean>()
        // ShortcutsManager提供的应用包名
        val packageName = arrayListOf<String?>()
        val shortcutInfo = ShortcutsManager.getInstalledApps(requireContext())
        shortcutInfo.forEach {
            packageName += it.packageName
        }
        apps?.forEach {
            if (packageName.contains(it.packageName)) {
                it.enable2Set = true
                enableList.add(it)
            } else {
                it.enable2Set = false
                disEnabledList.add(it)
            }
        }
        return mutableListOf<AppInfoBean>().apply {
            addAll(enableList)
            addAll(disEnabledList)
        }
    }

    /**
     * 获取选中的应用
     */
    private fun getSelectedApps(): List<AppInfoBean> {
        val selectedApps = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // The Gson round trip builds a new object, so the icon set later in loadIcons
                // lands on this copy rather than on the adapter's item.
                selectedApps.add(GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java))
            }
        }
        return selectedApps
    }

    /**
     * 加载所有的icon
     */
    private fun loadIcons(apps: List<AppInfoBean>, callback: Action1<Int>) {
        // Counts ready drawables against the list size, and the callback fires from
        // onResourceReady once the count reaches total. For example, with 3 apps it fires on the
        // third ready drawable, passing 200.
        val total = apps.size
        var success = 0
        for (app in apps) {
            Glide.with(requireContext())
                .asDrawable()
                .load(app.url)
                .into(object : CustomTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable,
                                                 transition: Transition<in Drawable>?){
                        success++
                        app.icon = resource
                        if (success >= total) {
                            callback.call(200)
                        }
                    }

                    // Nothing to release here, because the drawable is already stored on the app.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }


    /**
     * 不論之前的選擇,直接全選/反選 你可以點全選再點取消
     */
    private fun toggleSelectAll() {
        // With an empty list, the flag and the image stay unchanged.
        if (adapter.data.size <= 0) {
            return
        }
        if (listDataHelper) {
            listDataHelper = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            listDataHelper = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Only enabled items follow the flag; disabled ones are forced to unselected, so they
        // never end up in the install list.
        adapter.data.forEach {
            // 判断enable2Set
            if (it.enable2Set) {
                it.select = listDataHelper
            } else {// 如果不是启用状态统一设置为非选中
                it.select = false
            }
        }
        // A full refresh, so each row redraws its select image from the updated flags.
        adapter.notifyDataSetChanged()
    }

}
