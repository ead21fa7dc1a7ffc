/*
 * Fills a bottom sheet with launchable apps, and each row's checkbox mirrors that app's select
 * flag. Tapping a row flips the flag and redraws the row. Confirm passes every flagged app to
 * callback in list order, possibly none, and then closes the sheet.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

/**
 * Lists the installed apps that have a launcher icon; the apps ticked when "confirm" is tapped are handed to
 * [callback] as the apps the text lock guards. [pageTag] is the page the list was opened from.
 */
class TextLockSelectAppDialog(
    context: Context,
    val pageTag: PageTag,
    private val callback: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(context) {

    private val adapter = object : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_text_lock_select_app) {
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.getView<ImageView>(R.id.imgAppIcon).setImageDrawable(item.icon)
            holder.getView<TextView>(R.id.tvAppName).text = item.label
            holder.getView<CheckBox>(R.id.cbAppSelect).isChecked = item.select
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    override fun onCreate() {
        super.onCreate()
        adapter.setList(installedApps())
        // The model holds the state: convert reads select back into the checkbox each time the row
        // is redrawn.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].select = !adapter.data[position].select
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(R.id.rcvSelectApp).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TextLockSelectAppDialog.adapter
        }
        findViewById<TextView>(R.id.tvSelectConfirm).setOnClickListener {
            // filterTo builds a new ArrayList, so callback gets a list apart from the adapter's
            // data, holding the same bean objects.
            callback(adapter.data.filterTo(ArrayList()) { it.select })
            dismiss()
        }
    }

    /**
     * Runs on the calling thread and loads every label and icon.
     */
    private fun installedApps(): List<AppInfoBean> {
        val pm = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Launcher activities of other apps, one entry per package where the first activity found
        // wins. They are sorted by label in plain String order, so uppercase comes before
        // lowercase: "Zoom" precedes "apple".
        return pm.queryIntentActivities(launcher, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .distinctBy { it.activityInfo.packageName }
            .map { AppInfoBean(label = it.loadLabel(pm).toString(), packageName = it.activityInfo.packageName, icon = it.loadIcon(pm)) }
            .sortedBy { it.label }
    }
}
