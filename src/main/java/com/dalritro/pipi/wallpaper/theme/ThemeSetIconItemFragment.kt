/*
 * Shows a theme's apps in a four-column grid, lets the user pick the ones installed on the device,
 * and queues the picked apps with their icons for shortcut creation. When listeners are set up, a
 * background pass marks each app as settable or not and puts installed apps first. The result is
 * posted to the adapter, and all settable apps are then selected. The install action copies the
 * selected items, loads each icon URL with Glide, and once every load has finished passes the
 * copies that got an icon to ShortcutsManager.setQueue. The allSelected flag and the select,
 * enable2Set and icon fields on the items are the shared state; theme must be set before
 * initListeners runs.
 */
package com.dalritro.pipi.wallpaper.theme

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
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Callback2
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCipher
import com.bumptech.glide.request.transition.Transition

class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * With a null theme, markInstalledApps gets a null list and the grid stays empty.
     */
    var theme: ThemeBean? = null
    val adapter by lazy { IconListAdapter() }
    /**
     * Each toggleSelectAll call on a non-empty list flips this flag; it starts false, so the first
     * call selects everything.
     */
    private var allSelected = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide).append(StringCipher.decrypt("")).setUnderline().create()
    }

    override fun initData() {
        super.initData()

        tvInstallIcon.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), themeId = "${theme?.id ?: ""}"))
            loadSelectedIcons()
        }

        gpAllSelect.setGroupClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), themeId = "${theme?.id ?: ""}"))
            toggleSelectAll()
        }

        tvGuide.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), themeId = "${theme?.id ?: ""}"))
            // Opens the shortcut permission dialog from the underlined guide text.
            DialogHelper.Builder(requireContext()).asCustom(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initListeners() {
        super.initListeners()
        // Installed packages are looked up off the main thread, and the adapter is updated back on
        // the main thread; any exception from that update is printed and dropped.
        runInBackground {
            val changeListState = markInstalledApps(theme?.apps)
            runOnMainThread {
                try {
                    adapter.replaceData(changeListState)
                    // Because allSelected starts false, this first call selects every installed
                    // app.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Installed apps are flagged as settable and listed before the others
    private fun markInstalledApps(list: List<AppInfoBean>?): List<AppInfoBean> {
        val installedList = arrayListOf<AppInfoBean>()
        val otherList = arrayListOf<AppInfoBean>()
        val installedApps = arrayListOf<String>()
        for (info in ShortcutsManager.getInstalledApps(requireContext())){
            installedApps.add(info.packageName)
        }
        // Order within each group is kept, e.g. [A not installed, B installed, C installed]
        // becomes [B, C, A], with B and C settable.
        list?.forEach { info ->
            if (installedApps.contains(info.packageName)){
                info.enable2Set = true
                installedList.add(info)
            }else{
                info.enable2Set = false
                otherList.add(info)
            }
        }
        val newList = arrayListOf<AppInfoBean>()
        newList.addAll(installedList)
        newList.addAll(otherList)
        return newList
    }

    private fun toggleSelectAll() {
        try {
            // On an empty list the flag and image stay unchanged, so a later call still starts by
            // selecting all.
            if (adapter.data.size > 0) {
                if (allSelected) {
                    allSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    allSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }
                // Apps that aren't installed are always left unselected, even on select-all.
                adapter.data.forEach { info ->
                    if (info.enable2Set) {
                        info.select = allSelected
                    } else {
                        info.select = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadSelectedIcons() {
        val list = getSelectedApps()
        // If nothing is selected, a toast is shown instead of loading icons.
        if (list.size > 0) {
            loadIcons(list) {
                // Failed loads leave icon null, so those apps are dropped from the queue.
                ShortcutsManager.setQueue(list.filter { it.icon != null })
            }
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val list = arrayListOf<AppInfoBean>()
        adapter.data.forEach { info ->
            if (info.select) {
                // The Gson round trip builds new AppInfoBean instances, so the icons loadIcons
                // sets go on these copies rather than on the adapter's items.
                list.add(GsonUtils.fromJson(GsonUtils.toJson(info), AppInfoBean::class.java) as AppInfoBean)
            }
        }
        return list
    }

    private fun loadIcons(list: List<AppInfoBean>, callback: Callback2<Int>) {
        // Successes and failures both count toward totalCount. With three apps where two load and
        // one fails, the third callback reaches 3 and calls back with 200, and two apps are
        // queued.
        var loadCount = 0
        val totalCount = list.size
        list.forEach { info ->
            Glide.with(requireContext()).asDrawable().load(info.url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    loadCount += 1
                    info.icon = resource
                    if (loadCount >= totalCount) {
                        callback.call(200)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loadCount += 1
                    if (loadCount >= totalCount) {
                        callback.call(200)
                    }
                }

                // Clearing does nothing; the drawable already stored in info.icon stays
                // referenced.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
    }
}
