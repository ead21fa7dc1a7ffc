/*
 * Binds the editable shortcut list, where each row pairs an original app with a themed name and
 * icon. Each row is first reset to placeholder icons with the clear button hidden, and then
 * whatever the bean holds is drawn over it. A click opens an app chooser, an image picker or a
 * rename dialog. Their results come back through the two dialog callback interfaces or the picker
 * listener, and are passed on to callback as an index plus a bean. setActivity must run before any
 * such click, because those paths read activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import java.util.ArrayList
import unnamed.AdapterActionListener
import unnamed.BitmapFileHelper
import unnamed.DialogHelper
import unnamed.EventTracker
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.PermissionRequester
import unnamed.PictureHelper
import unnamed.StringCipher
import android.view.View

/**
 * Every edit goes to callback. Rename and icon pick change the bean in place, but this adapter
 * never calls notify itself, so refreshing the list is left to the callback.
 */
class CustomizeQuickIconAdapter(val callback: AdapterActionListener) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(
        R.layout.item_user_customize_quick_icon_list
    ),
    EditAppNameDialog.EditAppNameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectedListener {
    /**
     * This stays null until setActivity is called.
     */
    private var activity: Activity? = null

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindIcons(holder, item)
        bindClickListeners(holder, item)
    }

    /**
     * Every view is reset first because rows are recycled. Without this, an empty slot could show
     * the previous item's icon or its clear button.
     */
    private fun bindIcons(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        if (item.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
                .setImageBitmap(item.themeAppIcon)
        }

        // SpanUtils writes the themed name into the view as underlined text.
        if (!TextUtils.isEmpty(item.themeAppName)) {
            SpanUtils
                .with(holder.itemView.findViewById<TextView>(R.id.themeAppName))
                .append(item.themeAppName)
                .setUnderline()
                .create()

        }

        if (item.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
                .setImageDrawable(item.appIcon)
        }

        if (!TextUtils.isEmpty(item.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = item.appName
        }

        // The clear button is shown only once an app is assigned, since clearing reports the row
        // to callback.onOriginalClear.
        if (!TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // The chooser can be opened only from an empty slot, so an assigned slot has to be cleared
        // before it can be reassigned.
        if (TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                onOriginalIconClick(holder)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            onThemeIconClick(item, holder)
        }

        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            onThemeNameClick(item, holder)
        }

        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            onOriginalClearClick(holder)
        }
    }

    private fun onOriginalIconClick(holder: BaseViewHolder) {
        // This collects the package names already assigned in all rows and hands them to the
        // chooser. For example, rows [a, empty, b] give [a, b].
        val usedPkgList = data.filter { !TextUtils.isEmpty(it.appPackName) }
            .map { it.appPackName!! }
            .toCollection(ArrayList())
        // 埋点
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        // The chooser gets the row's layoutPosition, and it reports that same index back through
        // onAppSelected.
        DialogHelper.Builder(activity!!)
            .setAutoDismiss(false)
            .setFullScreen(true)
            .setHasShadow(false)
            .asCustom(
                CustomizeQuickAppChooseDlalog(
                    activity!!,
                    holder.layoutPosition,
                    usedPkgList,
                    this
                )
            )
            .show()
    }


    /**
     * Editing the theme icon or name needs an assigned app. Without one, a short toast is shown
     * and nothing opens.
     */
    private fun onThemeIconClick(item: CustomizeQuickBean, holder: BaseViewHolder) {
        if (TextUtils.isEmpty(item.appPackName)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        requestIconPick(holder.layoutPosition)
    }

    private fun onThemeNameClick(item: CustomizeQuickBean, holder: BaseViewHolder) {
        if (TextUtils.isEmpty(item.appPackName)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        // The rename dialog opens with the current themed name and reports back through onRename
        // with the same position.
        DialogHelper.Builder(activity!!)
            .setAutoDismiss(false)
            .asCustom(
                EditAppNameDialog(
                    activity!!,
                    holder.layoutPosition,
                    item.themeAppName,
                    this
                )
            )
            .show()
    }

    private fun onOriginalClearClick(holder: BaseViewHolder) {
        callback.onOriginalClear(holder.layoutPosition)
    }

    /**
     * The chooser's result is forwarded unchanged. The adapter does not write appBean into its own
     * data.
     */
    override fun onAppSelected(index: Int, appBean: CustomizeQuickBean) {
        callback.onItemChanged(index, appBean)
    }

    override fun onRename(position: Int, name: String) {
        // The bean is edited in place before it is passed on, so the adapter's data already holds
        // the new name.
        val item = getItem(position)
        item.themeAppName = name
        callback.onItemChanged(position, item)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * The permission is requested first and the picker opens only once it is granted. Both a
     * denial and a cancel end with no change.
     */
    private fun requestIconPick(position: Int) {
        PermissionRequester.requestPermission(activity!!, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // 埋点
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
                PictureHelper.pickImages(activity!!, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // The position was captured at click time, so the result goes to that
                        // index.
                        val bean = getItem(position)
                        // Only the first picked item is used, and the result is taken to be
                        // non-null here.
                        val path = result!![0].getAvailablePath()
                        bean.themeAppIcon =
                            BitmapFileHelper.loadBitmap(path, ConvertUtils.dp2px(16f))
                        callback.onItemChanged(position, bean)
                    }

                    override fun onCancel() {}
                })
            }

            override fun onDenied() {}
        })
    }
}
