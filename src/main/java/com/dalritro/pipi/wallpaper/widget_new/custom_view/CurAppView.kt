/*
 * Displays the name and icon of one quick-start app and lets the user replace it by tapping the
 * view, which opens an app picker dialog. Callers fill the view through showAppBean and can set
 * localAppList before a tap so the picker receives that list. When the user picks an app, the name
 * and icon update in place and the choice goes to listener as a new QuickStartAppBean. The
 * picker's result is not written back into curApp.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogHelper
import unnamed.StringCipher
import unnamed.WidgetHelper

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var curApp: QuickStartAppBean? = null
    var localAppList: ArrayList<QuickStartAppBean>? = null
    var listener: AppSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        updateNameLabel()
        bindClickListener()
        initPlaceholder()
    }

    /**
     * The icon source is chosen in this order: a non-null bitmap, then a non-zero resId, then an
     * icon saved by WidgetHelper. For example, a bean with both a bitmap and resId 5 shows the
     * bitmap. If no saved icon is found, the previous image stays.
     */
    fun showAppBean(appBean: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).text = appBean.appName
        when {
            appBean.bitmap != null -> findViewById<ImageView>(R.id.ivIcon).setImageBitmap(appBean.bitmap)
            appBean.resId != 0 -> findViewById<ImageView>(R.id.ivIcon).setImageResource(appBean.resId)
            else -> {
                val restored = WidgetHelper.loadSavedIcon(context, appBean)
                if (restored != null) {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(restored)
                }
            }
        }
    }

    private fun updateNameLabel() {
        findViewById<TextView>(R.id.tvName).text = curApp?.appName ?: StringCipher.decode("")
    }

    private fun bindClickListener() {
        setOnClickListener { view ->
            val activity = view.context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        val dialog = AppSelect4QuickStartDialog(activity)
        // The list is handed over only when set; otherwise the dialog keeps its own curAppList.
        localAppList?.let {  dialog.curAppList = it }
        dialog.listener = (object : AppSelect4QuickStartDialog.ItemClickListener {
            override fun onItemClick(pos: Int, customizeQuickBean: CustomizeQuickBean) {
                findViewById<TextView>(R.id.tvName).text = customizeQuickBean.appName ?: ""
                // The name label changes for every pick, but the icon and the callback depend on
                // appIcon. A pick without an icon changes the text, keeps the old icon and does
                // not notify listener.
                customizeQuickBean.appIcon?.let { bmp ->
                    findViewById<ImageView>(R.id.ivIcon).setImageDrawable(bmp)
                    listener?.onAppSelected(
                        QuickStartAppBean(
                            customizeQuickBean.appPackName ?: "",
                            customizeQuickBean.appName ?: "",
                            ConvertUtils.drawable2Bitmap(bmp)
                        )
                    )
                }
            }
        })
        // Back press, outside touches and dragging cannot close the picker, so only the dialog
        // itself ends it.
        DialogHelper.DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .hasShadowBg(false)
            .asCustom(dialog)
            .show()
    }

    private fun initPlaceholder() {

    }

    interface AppSelectListener {
        fun onAppSelected(selected: QuickStartAppBean)
    }
}
