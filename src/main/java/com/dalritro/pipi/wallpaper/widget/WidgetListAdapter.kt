/*
 * Binds each WidgetBean to a list row that shows its name and preview image, and wires the row's
 * add button to event reporting and to placing the widget on the home screen. The constructor
 * properties decide which branch a click takes. A position other than -1 hands the item to
 * WidgetPinner.pinWidgetAt and notifies callback. Otherwise pinWidget checks the OS version and
 * ROM, then either requests pinning through WidgetPinner or shows a setup tutorial. The properties
 * are mutable vars read when the click happens, so changing them also affects rows already on
 * screen.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.Action1
import unnamed.DialogHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringCipher
import unnamed.WidgetPinner

/**
 * 桌面小组件列表
 */
class WidgetListAdapter(
    var position: Int = -1,
    var callback: Action1<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        // The text is set on every bind, falling back to a decoded default when name is null, so a
        // recycled row never keeps an earlier item's name.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = item.name ?: StringCipher.decode("")
        // No image request is made when previewUrl is null.
        item.previewUrl?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }

        // The listener is replaced on each bind and captures item, so a click acts on the bean
        // currently bound to this row.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // This event is sent on every click, with the theme id as content id, or an empty
            // string when theme is null.
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            // 未关联主题和组件信息时，按尺寸上报
            if (theme == null && widgetInfo == null) {
                // contentId is columns by rows; for example, colNum 4 and rowNum 2 give "4*2".
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.buildEvent(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        contentId = "${item.colNum}*${item.rowNum}",
                        itemCode = item.code ?: ""
                    )
                )
            }
            //动态小部件设置
            when {
                // position wins over widgetInfo: when both are set, only pinWidgetAt runs, and the
                // widgetInfo event below is not sent.
                position != -1 -> {
                    WidgetPinner.pinWidgetAt(context, position, item)
                    // The fixed value 300 goes to the caller's callback; nothing is notified when
                    // callback is null.
                    callback?.call(300)
                }

                widgetInfo != null -> {
                    // The sub-widget codes are joined with a decoded separator, using an empty
                    // string for each null code and for a missing list.
                    EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.buildEvent(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            widgetInfo?.subWidgets?.joinToString(StringCipher.decode("")) { it.widgetCode
                                ?: ""} ?: "",
                            item.code ?: "",
                            itemCode = widgetInfo?.widgetCode ?: ""
                        )
                    )
                    // This branch and the default branch both end in pinWidget; they differ only
                    // in the extra event above.
                    pinWidget(item)
                }

                else -> {
                    pinWidget(item)
                }
            }
        }
    }

    private fun requestPinWidget(bean: WidgetBean) {
        // Forwards the adapter's current callback to WidgetPinner together with the bean.
        WidgetPinner.requestPinWidget(context, bean, callback)
    }

    /**
     * The choice is made per device, not per widget, so every item behaves the same on a given
     * phone.
     */
    private fun pinWidget(bean: WidgetBean) {
        // 仅部分系统支持直接请求固定小组件，其余展示设置教程
        if (Build.VERSION.SDK_INT >= 26) {
            // A direct request is made only on Huawei, on Oppo, or on a ROM whose name equals the
            // decoded constant; other ROMs get the tutorial.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(bean)
            } else {
                showTutorialDialog()
            }
        } else {
            // Below API 26 the tutorial is always shown.
            showTutorialDialog()
        }
    }

    private fun showTutorialDialog() {
        // A new ThemeSetupTutorialDialog is built on each call, and the widget bean is not passed
        // to it.
        DialogHelper.DialogBuilder(context)
            .asCustom(ThemeSetupTutorialDialog(context)).show()
    }
}
