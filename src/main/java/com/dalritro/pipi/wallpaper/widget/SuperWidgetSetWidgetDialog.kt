/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean and logs analytics for it. On
 * create it first logs a page-show event carrying the joined sub-widget codes. It then fills a
 * vertical RecyclerView with the sub-widgets converted by toWidgetBean and underlines the guide
 * text. Last, it wires the close and guide clicks, and each click logs an event keyed by the
 * parent widgetCode. The adapter is built when the object is constructed, from the same bean, so
 * it exists before any view setup.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.DialogActions
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

/**
 * 超级小组件 设置组件弹窗
 *
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), DialogActions {

    /**
     * This is public and is built before onCreate; setupViews later attaches it to the
     * RecyclerView and gives it its items.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set_widget

    override fun bindListeners() {

        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The event is logged before dismiss, and a null widgetCode is sent as an empty
            // contentId.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageType = StringCipher.decrypt(""),
                    pageLevel = StringCipher.decrypt(""),
                    modulePosition = StringCipher.decrypt(""),
                    moduleType = StringCipher.decrypt(""),
                    contentId = widgetInfoBean.widgetCode ?: "",
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageType = StringCipher.decrypt(""),
                    pageLevel = StringCipher.decrypt(""),
                    modulePosition = StringCipher.decrypt(""),
                    moduleType = StringCipher.decrypt(""),
                    contentId = widgetInfoBean.widgetCode ?: "",
                )
            )
            // The guide opens on top of this dialog, which stays showing.
            WidgetGuideHelper.showGuide(context)
        }

    }


    override fun onCreate() {
        super.onCreate()

        // The page-show event is sent before the list is filled or any listener is set, so it does
        // not depend on the views.
        reportPageShow()

        setupViews()

        bindListeners()

        onViewReady()

    }



    /**
     * 事件上报
     */
    override fun reportPageShow() {
        // Each sub-widget code is joined, with a null code becoming empty; for example, codes A,
        // null and C give three parts, the middle one empty. If subWidgets is null, eventContent
        // is an empty string.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                pageType = StringCipher.decrypt(""),
                pageLevel = StringCipher.decrypt(""),
                modulePosition = StringCipher.decrypt(""),
                moduleType = StringCipher.decrypt(""),
                eventContent = widgetInfoBean.subWidgets?.joinToString(StringCipher.decrypt("")) { it.widgetCode ?: "" }
                    ?: "",
                contentId = widgetInfoBean.widgetCode ?: "",
            )
        )
    }



    override fun setupViews() {
        // RecyclerView
        findViewById<RecyclerView>(R.id.rvWidget).apply {
            // The qualified context is the dialog's own context, not the RecyclerView's.
            layoutManager = LinearLayoutManager(this@SuperWidgetSetWidgetDialog.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            // The label is needed because inside apply a bare adapter would resolve to
            // RecyclerView.adapter and assign it to itself.
            adapter = this@SuperWidgetSetWidgetDialog.adapter
        }

        // A null subWidgets list gives the adapter an empty list, so it is never left without
        // data.
        adapter.setList(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf())

        // create() builds the underlined text and sets it on tvGuide.
        com.blankj.utilcode.util.SpanUtils
            .with(findViewById<TextView>(R.id.tvGuide))
            .append(StringCipher.decrypt(""))
            .setUnderline()
            .create()
    }

    override fun onViewReady() {}

}
