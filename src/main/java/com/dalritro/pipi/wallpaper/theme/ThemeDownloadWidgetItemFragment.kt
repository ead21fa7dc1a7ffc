/*
 * Shows a theme's wallpaper images and widget cover images in a vertical list and lets the user
 * save the theme's assets. The bean comes from outside through setBean. initListeners reads it to
 * fill the adapter. The save button reads it again to count items, ask PermissionHelper for
 * permission, and build download tasks with ThemeDownloadHelper. Each time the helper's callback
 * fires, an event is tracked and a short toast is shown.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.ImageItem
import unnamed.StringCipher

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    private val adapter = ThemeDownloadWidgetAdapter()
    /**
     * Stays null until setBean is called. Every reader handles null, so a fragment without a bean
     * shows an empty list and its save button only shows a toast.
     */
    private var bean: ThemeBean? = null

    fun setBean(bean: ThemeBean?) {
        this.bean = bean
    }

    fun getBean(): ThemeBean? = bean

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_widget_item
    }

    override fun initViews() {
        widgetDownloadRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun initListeners() {
        val dataList = mutableListOf<ImageItem>()
        // Wallpapers come first, then widget covers, and widgets with a null coverUrl are skipped.
        // For example, 2 wps and 3 widgets, one of them without a cover, give 4 items.
        bean?.wps?.forEach { wp -> dataList.add(ImageItem(wp.wpUrl)) }
        bean?.widgets?.forEach { widget ->
            widget.coverUrl?.let { coverUrl ->
                dataList.add(
                    ImageItem(
                        coverUrl
                    )
                )
            }
        }
        adapter.setList(dataList)
    }

    override fun loadData() {

        tvSave.setOnClickListener {
            // 点击保存按钮
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    contentId = bean?.id?.let { bean -> bean.toString() } ?: ""
                )
            )
            startDownload()
        }
    }

    private fun startDownload() {
        // Counts raw list sizes, including widgets without covers, so a theme whose only widgets
        // lack covers still passes this check even though its list was empty.
        if ((bean?.wps?.size ?: 0) + (bean?.widgets?.size ?: 0) <= 0) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        PermissionHelper.requestPermission4RW(requireActivity(), object :
            PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // The bean and context are read again once permission is granted; if either is
                // null by then, nothing is downloaded and no toast appears.
                bean?.let {
                    context?.let { context ->
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.createThemeTasks(context, it),
                            Callback2<Int> { type ->
                                EventTracker.track(
                                    StringCipher.decrypt(""),
                                    EventTracker.buildParams(
                                        StringCipher.decrypt(""),
                                        StringCipher.decrypt(""),
                                        StringCipher.decrypt(""),
                                        StringCipher.decrypt(""),
                                        contentId = bean?.id?.let { bean -> bean.toString() } ?: ""
                                    )
                                )
                                ToastUtils.showShort(StringCipher.decrypt(""))
                            }
                        ).start()
                    }
                }
            }

            // A denial does nothing and shows no message.
            override fun onDenied() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
