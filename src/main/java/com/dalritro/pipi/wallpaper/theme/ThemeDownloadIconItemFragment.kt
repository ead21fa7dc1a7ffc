/*
 * Shows one theme's apps in a four-column grid, lets the user pick some or all of them, and passes
 * the picked ones to ThemeDownloadHelper. The ThemeBean comes in through setTheme: initListeners
 * fills the adapter from its apps, and its id goes to EventTracker on save and when the download
 * reports back. Each AppInfoBean's select flag in the adapter data holds the selection;
 * toggleAllSelect writes it and getSelectedApps reads it.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringCipher

class ThemeDownloadIconItemFragment : BaseFragment() {

    val adapter by lazy {
        DownLoadIconListAdapter()
    }

    /**
     * Must be set before initListeners runs, or the grid stays empty; while it is null a granted
     * download does nothing.
     */
    private var theme: ThemeBean? = null
    /**
     * Only toggleAllSelect writes this, so it follows the select-all toggle and its icon, not the
     * items' own flags.
     */
    private var allSelected = false

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun initListeners() {
        super.initListeners()
        // If the theme or its apps is null, the adapter keeps its current list.
        theme?.apps?.let { adapter.setList(it) }
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        tvSave.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    contentId = theme?.id?.toString() ?: ""
                )
            )
            downloadSelected()
        }
        gpAllSelect.setGroupClickListener { toggleAllSelect() }
    }

    fun setTheme(theme: ThemeBean?) {
        this.theme = theme
    }

    fun getTheme(): ThemeBean? {
        return theme
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 全选处理
    private fun toggleAllSelect() {
        // An empty list leaves the flag and icon unchanged.
        if (adapter.data.size <= 0) return
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Overrides any single picks. For example, with three items and allSelected false, one tap
        // sets all three to true and shows the yes icon.
        adapter.data.forEach {
            it.select = allSelected
        }
        adapter.notifyDataSetChanged()
    }

    // 下载
    private fun downloadSelected() {
        val selectApps = getSelectedApps()
        // When nothing is picked, only a toast is shown and no permission is requested.
        if (selectApps.size <= 0) {
            ToastUtils.showShort(StringCipher.decode(""))
        } else {
            PermissionHelper.requestPermission4RW(requireActivity(), object: PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Nothing downloads if the theme is null or the fragment has lost its context
                    // by the time permission is granted.
                    theme?.let { theme->
                        context?.let { ctx ->
                            ThemeDownloadHelper(
                                ThemeDownloadHelper.createAppTasks(ctx, selectApps, theme),
                                object : Callback2<Int> {
                                    // The Int result is not read. getTheme() is called when this
                                    // fires, so it sees the theme set at that moment.
                                    override fun call(result: Int) {
                                        EventTracker.track(
                                            StringCipher.decode(""),
                                            EventTracker.buildParams(
                                                StringCipher.decode(""),
                                                StringCipher.decode(""),
                                                StringCipher.decode(""),
                                                StringCipher.decode(""),
                                                contentId = getTheme()?.id?.toString() ?: ""
                                            )
                                        )
                                        ToastUtils.showShort(StringCipher.decode(""))
                                    }
                                }
                            ).start()
                        }
                    }
                }

                override fun onDenied() {
                }
            })
        }
    }

    // 获取选中的app列表
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        // Builds a new list in adapter order that holds only items whose select flag is true. It
        // is empty when nothing is picked.
        val selectedApps = ArrayList<AppInfoBean>()
        val dataList = adapter.data
        for (bean in dataList) {
            if (bean.select){
                selectedApps.add(bean)
            }
        }
        return selectedApps
    }

}
